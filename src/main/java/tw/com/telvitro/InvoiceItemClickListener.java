/*
 * Maps a tapped row position to the invoice in the list given at construction and asks the owning
 * InvoiceNotify to open its history result through the stored resolver.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Opens the scan behind a tapped invoice row of InvoiceNotify.
 */
final class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
	final InvoiceNotify owner;
	private final List<InvoiceItem> items;
	private final ContentResolver resolver;

	InvoiceItemClickListener(InvoiceNotify owner, List<InvoiceItem> items, ContentResolver resolver) {
		this.owner = owner;
		this.items = items;
		this.resolver = resolver;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position must index items, so the list has to be the same one the row adapter shows.
		owner.openHistoryResult(resolver, items.get(position).getNo());
	}
}
