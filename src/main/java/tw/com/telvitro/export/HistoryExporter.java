/*
 * Turns the DataField choice into a projection and queries the history provider with the same
 * filter the list uses. It writes each row to a UTF-8 file in external storage, named by UiUtils.
 * On a write error it shows the exception in a toast and stops; otherwise it opens a share chooser
 * for the file or toasts its path.
 */
package tw.com.telvitro.export;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import tw.com.telvitro.R;
import tw.com.telvitro.provider.HistoryContract;
import tw.com.telvitro.ui.UiUtils;

/**
 * Writes the History rows of one source that the list shows (those matching the search word, in
 * the list's order) to a text file, one "label: value" line for each field chosen in DataField and
 * a blank line after each row. Then it says where the file is, or offers it to share.
 */
public final class HistoryExporter {
	private HistoryExporter() {}

	public static void export(Activity activity, String dataSource, String searchWord, String orderBy, boolean share) {
		List<String[]> fields = DataField.chosen(activity);
		String[] projection = new String[fields.size()];
		for (int i = 0; i < projection.length; i++)
			projection[i] = fields.get(i)[1];
		String selection = "PROPID_DATASRC=? and PROPID_LOCALSTATUS<>?";
		// Rows with local status 3 are left out.
		String[] args = {dataSource, "3"};
		if (searchWord.length() > 0) {
			selection += " and PROPID_RAWDATA LIKE ?";
			// The search word matches anywhere in the raw data; for example, abc becomes %abc%.
			args = new String[] {dataSource, "3", "%" + searchWord + "%"};
		}
		File file = new File(Environment.getExternalStorageDirectory(), UiUtils.exportFileName());
		Cursor cursor = activity.getContentResolver().query(HistoryContract.HISTORY_CONTENT_URI, projection,
				selection, args, orderBy + " DESC");
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			while (cursor.moveToNext()) {
				for (int i = 0; i < projection.length; i++) {
					String value = cursor.getString(i);
					// Only the created column is reformatted; other values are written as stored,
					// and null as empty.
					if (projection[i].equals(HistoryContract.HISTORY_CREATED))
						value = UiUtils.formatDate(value);
					out.write(fields.get(i)[0] + ": " + (value == null ? "" : value) + "\n");
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
			return;
		} finally {
			// The cursor is closed on every path, the IOException return included.
			cursor.close();
		}
		if (share) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			activity.startActivity(Intent.createChooser(send, activity.getText(R.string.settings_export_title)));
		} else {
			Toast.makeText(activity, activity.getString(R.string.history_export_saved, file.getPath()),
					Toast.LENGTH_LONG).show();
		}
	}
}
