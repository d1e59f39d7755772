/*
 * Builds a toolbar item that, when tapped, rebuilds contact fields from the result's data string
 * and passes them to ContactAccessor's insert intent. The data is a run of records joined by the
 * ten-hash separator, each made of a string resource id, a semicolon and a value, the same shape
 * MeCardResult.buildContent writes. The record's label id picks the list that receives its value.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.R;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.services.ContactAccessor;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Adds the card's name, phones, e-mails, addresses, company and title to the contacts, read
 * from the result's labelled entries.
 */
public final class ContactMenuItem {
	private final View view;

	public ContactMenuItem(ResultPresenter handler, final Activity activity, final ParsedResult result) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_contact).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_add));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> names = new ArrayList<String>(), phones = new ArrayList<String>(),
						emails = new ArrayList<String>(), im = new ArrayList<String>(), addresses = new ArrayList<String>();
				String org = null, title = null;
				// Any record whose first field is not an integer, such as an empty trailing piece,
				// is skipped.
				for (String entry : result.getData().split("##########")) {
					int label;
					try {
						label = Integer.parseInt(entry.split(";")[0].trim());
					} catch (Exception e) {
						continue;
					}
					// The value is everything after the first semicolon, so a value that itself
					// contains semicolons keeps them. If a record has no semicolon, indexOf
					// returns -1 and the whole record becomes the value.
					String value = entry.substring(entry.indexOf(';') + 1).trim();
					// The label is compared with resource ids, so ids that match none of these
					// branches are silently ignored.
					if (label == R.string.msg_Item_Name) {
						names.add(value);
					} else if (label == R.string.msg_Item_Phone || label == R.string.msg_Item_Mobile
							|| label == R.string.msg_Item_compPhone || label == R.string.msg_item_phoneavs) {
						phones.add(value);
					} else if (label == R.string.msg_Item_Email) {
						emails.add(value);
					} else if (label == R.string.msg_Item_Im) {
						im.add(value);
					} else if (label == R.string.msg_Item_Address || label == R.string.msg_Item_compAddress) {
						addresses.add(value);
					} else if (label == R.string.msg_Item_Company) {
						// Company and title keep only the last matching record.
						org = value;
					} else if (label == R.string.msg_Item_Title) {
						title = value;
					}
				}
				// Names become null when none were found, while every other list is passed as an
				// array, which may be empty.
				ContactAccessor.getInstance().insertContactIntent(activity, names.isEmpty() ? null : names.toArray(new String[0]),
						phones.toArray(new String[0]), emails.toArray(new String[0]), im.toArray(new String[0]),
						addresses.toArray(new String[0]), org, title);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
