/*
 * Starts the preview on creation and asks for one frame at a time. Each frame goes to a handler on
 * its own decode thread, which crops it, may turn it, decodes it and posts success or failure back
 * here. A failure asks for the next frame; a success goes to onDecodeResult, and the loop then
 * waits for restart_preview.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;

import tw.com.telvitro.R;

/**
 * Runs the scan loop: one preview frame at a time is cropped to the viewfinder box and decoded
 * by the Kernel on a background thread, and each result goes to the activity.
 */
final class CameraHandler extends Handler {
	private static final String[] FORMAT_PREFS = { "settings_qrcode", "settings_qmcode", "settings_dmcode",
			"settings_i25", "settings_code128", "settings_code39", "settings_ean13" };
	/**
	 * Entries pair by index with FORMAT_PREFS; a setting not yet stored counts as on, so every
	 * format is read by default.
	 */
	private static final int[] FORMAT_MASKS = { 0x1, 0x2, 0x4, 0x8, 0x10, 0x20, 0x20700 };

	private final CameraActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private final int formatMask;
	private final int invert;
	private boolean running = true;

	CameraHandler(CameraActivity activity, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int mask = 0;
		for (int i = 0; i < FORMAT_PREFS.length; i++) {
			if (prefs.getBoolean(FORMAT_PREFS[i], true)) {
				mask |= FORMAT_MASKS[i];
			}
		}
		formatMask = mask;
		invert = prefs.getBoolean("settings_invertimage", false) ? 1 : 0;
		decodeThread.start();
		// Any message reaching this handler is taken as a frame: obj holds the bytes, and arg1 and
		// arg2 hold its size.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	/**
	 * Crops the frame's luminance to the viewfinder box (view coordinates scaled to the frame) and
	 * decodes it.
	 */
	private void decode(byte[] data, int width, int height) {
		Rect box = new Rect(activity.getFramingRect());
		int viewWidth = activity.viewfinder.getWidth();
		int viewHeight = activity.viewfinder.getHeight();
		// View coordinates scale to frame coordinates: left 100 in a 480-wide view over a 640-wide
		// frame becomes 133. A view not yet laid out keeps the box as it is.
		if (viewWidth > 0 && viewHeight > 0) {
			box.set(box.left * width / viewWidth, box.top * height / viewHeight,
					box.right * width / viewWidth, box.bottom * height / viewHeight);
		}
		// Clipping keeps every row copy inside the frame; a box wholly outside it falls back to
		// the whole frame.
		if (!box.intersect(0, 0, width, height)) {
			box.set(0, 0, width, height);
		}
		byte[] crop = new byte[box.width() * box.height()];
		for (int y = 0; y < box.height(); y++) {
			// Row y of the box starts at (top + y) * width + left in the frame's luminance plane.
			System.arraycopy(data, (box.top + y) * width + box.left, crop, y * box.width(), box.width());
		}
		int cropWidth = box.width();
		int cropHeight = box.height();
		// A 1D strip taller than it is wide holds its code along the strip, so the crop turns a
		// quarter turn and the 1D readers scan along it.
		if (!activity.viewfinder.isTwoDimensional() && cropHeight > cropWidth) {
			byte[] turned = new byte[crop.length];
			for (int y = 0; y < cropHeight; y++) {
				for (int x = 0; x < cropWidth; x++) {
					// Pixel (x, y) moves to row x, column cropHeight - 1 - y, a clockwise quarter
					// turn: in a 2-wide, 3-tall crop, (1, 0) lands at index 5.
					turned[x * cropHeight + cropHeight - 1 - y] = crop[y * cropWidth + x];
				}
			}
			crop = turned;
			cropWidth = cropHeight;
			cropHeight = box.width();
		}
		String result = activity.getKernel().decode(crop, cropWidth, cropHeight, 8, formatMask, 0, invert, "", "");
		if (result.equals("")) {
			obtainMessage(R.id.decode_failed).sendToTarget();
		} else {
			obtainMessage(R.id.decode_succeeded, result).sendToTarget();
		}
	}

	private void restartPreviewAndDecode() {
		// Once quitSynchronously has cleared running, late failure or restart messages ask for no
		// more frames.
		if (running) {
			activity.decoding = true;
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			activity.refreshViewfinder();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode_succeeded:
			// No new frame is asked for here; the loop resumes only on a later restart_preview.
			activity.onDecodeResult((String) message.obj);
			break;
		case R.id.decode_failed:
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.return_scan_result:
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
			break;
		case R.id.launch_product_query:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
			break;
		}
	}

	/**
	 * Order matters here. Running goes false first so no new frame is asked for, then the preview
	 * stops, then the decode thread gets up to 500 ms to end before its pending results are
	 * removed.
	 */
	void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}
}
