/*
 * prepare sets a scan's fields; show then files that scan's part by index and redraws the boxes.
 * Parts persist across scans until the set completes, and until then each scan asks for the next
 * frame.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

/**
 * Collects the parts of a structured-append code (fields "type", "2", "index:total:parity",
 * data) and shows the progress boxes; once every part is in, the joined data is saved and opened
 * in StructuredAppendViewer.
 */
final class ResultHandler {
	static final String FILE_NAME = "structuredappend";
	private CameraActivity activity;
	private String[] fields;
	private byte[][] parts;
	private int[] states;
	private String parity;

	void prepare(CameraActivity activity, String[] fields) {
		this.activity = activity;
		this.fields = fields;
	}

	void show() {
		String[] info = fields[2].split(":");
		int index = Integer.parseInt(info[0]);
		int total = Integer.parseInt(info[1]);
		// A new set starts when none is in progress or when the total or parity differs, and any
		// earlier parts are dropped; the index must lie in 0 to total - 1.
		if (parts == null || parts.length != total || !info[2].equals(parity)) {
			parts = new byte[total][];
			states = new int[total];
			parity = info[2];
		}
		StringBuilder data = new StringBuilder();
		for (int i = 3; i < fields.length; i++) {
			// Fields from the fourth on are joined with "#": the fields type, 2, "1:3:ab", "x",
			// "y" file "x#y" as part 1 of 3.
			data.append(i > 3 ? "#" : "").append(fields[i]);
		}
		// ISO-8859-1 turns each character up to 255 into one byte of the same value.
		parts[index] = data.toString().getBytes(StandardCharsets.ISO_8859_1);
		states[index] = 1;
		activity.viewfinder.setCodewordCount(total);
		activity.viewfinder.setBarStates(states);
		activity.refreshViewfinder();

		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			if (part == null) {
				activity.getCameraHandler().sendEmptyMessage(R.id.restart_preview);
				return;
			}
			joined.write(part, 0, part.length);
		}
		// Clearing parts makes the next code start a fresh set, and a count of 0 clears the boxes.
		parts = null;
		activity.viewfinder.setCodewordCount(0);
		byte[] bytes = joined.toByteArray();
		try {
			FileOutputStream out = activity.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("FILE_NAME", FILE_NAME);
		extras.putString("VIEWER_TYPE",
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length) != null ? "IMAGE" : "TEXT");
		UiUtils.launchActivityWithExtras(activity, StructuredAppendViewer.class.getName(), extras);
	}
}
