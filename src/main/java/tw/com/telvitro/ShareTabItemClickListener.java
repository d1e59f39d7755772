/*
 * Passes the item type of a tapped share list row to ShareTab.runShareAction, looking the entry up
 * in the tab's adapter by the clicked position.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

final class ShareTabItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ShareTab tab;

    ShareTabItemClickListener(ShareTab sharetab)
    {
        tab = sharetab;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position indexes the adapter's entries, so the list must be backed by this same
        // adapter.
        ShareTabEntry sharetabentry = tab.adapter.getEntry(position);
        tab.runShareAction(sharetabentry.item.getType());
    }
}
