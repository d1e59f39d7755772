/*
 * Gets sections for the template from ContactAccessorSdk3_4 and flattens them into one list, with
 * a disabled title row before each section's items. rows runs parallel to the labels and holds
 * null at title positions. A pick either gives the contact to the accessor to build the edit
 * intent (contacts template) or opens EditContentActivity prefilled with name and phone. When the
 * editor returns RESULT_OK, this picker finishes too.
 */
package tw.com.telvitro.create;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.services.ContactAccessorSdk3_4;

/**
 * Lists the contacts (or, for sms and tel, their numbers under each name) for the template in
 * template_type; a pick opens the editor filled from it. With nothing to list, the editor opens
 * empty.
 */
public class ContactsPicker extends ListActivity {

	private final ContactAccessorSdk3_4 accessor = new ContactAccessorSdk3_4();
	private final List<ContactItem> rows = new ArrayList<ContactItem>();
	private String template;

	private void openEditor(ContactItem item) {
		Intent intent = new Intent(this, EditContentActivity.class);
		intent.putExtra("template_type", template);
		if (item != null) {
			intent.putExtra("extra_name", item.name);
			intent.putExtra("extra_phone_mobile", item.phone);
		}
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		template = getIntent().getStringExtra("template_type");
		ContactSections sections = accessor.buildContactSections(this, template);
		// No sections at all means there is nothing to pick, so the user goes straight to an empty
		// editor.
		if (sections == null || sections.items.isEmpty()) {
			openEditor(null);
			finish();
			return;
		}
		// Section titles are rows without an item and cannot be picked
		final List<String> labels = new ArrayList<String>();
		// Every template except contacts, sms and tel included, labels its rows by phone number.
		boolean phones = !"template/contacts".equals(template);
		for (int i = 0; i < sections.items.size(); i++) {
			labels.add(sections.titles.get(i));
			// Titles A and B with one item each give the labels A, a1, B, b1 and the rows null,
			// a1, null, b1.
			rows.add(null);
			for (ContactItem item : sections.items.get(i)) {
				labels.add(phones ? item.phone : item.name);
				rows.add(item);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
			@Override
			public boolean isEnabled(int position) {
				return rows.get(position) != null;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ContactItem item = rows.get(position);
		// item is never null here, because isEnabled keeps title rows from being clicked.
		if ("template/contacts".equals(template))
			accessor.buildEditIntentFromContact(this, getContentResolver(), accessor.contactUriFromId(item.id, template));
		else
			openEditor(item);
	}
}
