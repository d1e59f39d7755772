/*
 * Drives the scanner screens under Robolectric. CameraActivity is built, its preview surface is
 * created by hand, and synthetic NV21 frames holding a drawn QR or EAN-13 are pushed through the
 * shadow camera's preview callback. The main looper is then pumped until the decode thread's
 * answer appears as a started activity, a returned result or a history row. The frame builders
 * read the preview size from the activity's own camera, reached by reflection, so every frame
 * matches what the activity expects. Other tests cover structured-append parts, persisted prefs,
 * shared and picked pictures, manual entry and the viewfinder mask.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.barcodereader.StructuredAppendViewer;
import tw.com.telvitro.barcodereader.ViewfinderView;
import tw.com.telvitro.demo.CameraShot;
import tw.com.telvitro.demo.ScreenshotDemo;
import tw.com.telvitro.provider.HistoryContract;

/**
 * Native graphics mode makes Bitmap, Canvas and PNG compression do real pixel work, which the
 * viewfinder and picture tests read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

	/** Opens the camera screen and lets its surface appear, as the window system does. */
	private static CameraActivity openCamera(Intent intent) {
		return open(Robolectric.buildActivity(CameraActivity.class, intent).setup());
	}

	private static CameraActivity open(ActivityController<CameraActivity> controller) {
		CameraActivity activity = controller.get();
		// Robolectric never creates a real surface, so the surface callback is called directly
		// with the preview view's holder before any frame is sent.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
		return activity;
	}

	private static Camera camera(CameraActivity activity) throws Exception {
		// Reached through two private fields, cameraManager and then camera, so renaming either
		// field breaks every frame-sending test.
		Object manager = field(activity, "cameraManager");
		return (Camera) field(manager, "camera");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass would throw NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** An NV21 preview frame with the matrix drawn black on white in its middle. */
	private static byte[] frame(Camera camera, BitMatrix code) {
		// The frame is sized from the parameters the activity's camera reports, so it is exactly
		// the byte count the preview callback expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by interleaved chroma at half the rows,
		// giving width × height × 3 / 2 bytes in total.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// The luma is filled with 0xff for white, and the chroma plane with 128, which is neutral,
		// so the picture has no colour cast.
		Arrays.fill(nv21, (byte) 0xff);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (code != null) {
			// Each module becomes scale × scale pixels, so the code spans at least 120 px. For
			// example, a 29-module matrix gets 120 / 29 + 1 = 5, which is 145 px. The preview must
			// be at least that large or the writes run off the array.
			int scale = 120 / code.getWidth() + 1;
			int left = (size.width - code.getWidth() * scale) / 2;
			int top = (size.height - code.getHeight() * scale) / 2;
			// Only luma bytes are written, set to 0 for black modules, and the drawn square is
			// centred by the left and top offsets.
			for (int y = 0; y < code.getHeight() * scale; y++)
				for (int x = 0; x < code.getWidth() * scale; x++)
					if (code.get(x / scale, y / scale))
						nv21[(top + y) * size.width + left + x] = 0;
		}
		return nv21;
	}

	/** An NV21 preview frame with a 1D code's bars laid across it, so the code runs top to bottom. */
	private static byte[] frameAlong(Camera camera, BitMatrix code) {
		// Only row 0 of the matrix is read, so a 1D writer's matrix of height 1 is expected.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Starts from the blank frame: white luma with neutral chroma.
		byte[] nv21 = frame(camera, null);
		// Each module becomes two full-width rows, so a w-module code covers 2w rows centred
		// vertically, and its bars run horizontally across the preview.
		int top = (size.height - code.getWidth() * 2) / 2;
		for (int y = 0; y < code.getWidth() * 2; y++)
			if (code.get(y / 2, 0))
				Arrays.fill(nv21, (top + y) * size.width, (top + y + 1) * size.width, (byte) 0);
		return nv21;
	}

	private static BitMatrix qr(String text) throws Exception {
		// Width and height of 0 let the writer return the smallest matrix, with its default quiet
		// zone, at one pixel per module.
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
	}

	/** One part of a structured-append QR code, built with ZXing's own encoder steps. */
	private static BitMatrix qrPart(int index, int total, String text) throws Exception {
		// The data stream is built by hand from a 4-bit header, one byte, another byte, then a
		// 4-bit header, an 8-bit length and the text bytes.
		BitArray bits = new BitArray();
		bits.appendBits(3, 4);
		// The part index sits in the high nibble and total minus one in the low nibble. For
		// example, part 1 of 2 gives 1 << 4 | 1 = 0x11.
		bits.appendBits(index << 4 | (total - 1), 8);
		bits.appendBits(0x42, 8);
		bits.appendBits(4, 4);
		// The length counts chars, which matches the byte count only because ISO-8859-1 is one
		// byte per char. Texts are limited to what version 1 can hold.
		bits.appendBits(text.length(), 8);
		for (byte b : text.getBytes(StandardCharsets.ISO_8859_1))
			bits.appendBits(b & 0xff, 8);
		Version version = Version.getVersionForNumber(1);
		ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
		// Data capacity is total codewords minus the error-correction codewords for level L.
		// "Hello " costs 4+8+8+4+8+48 = 80 bits, or 10 bytes, which fits.
		int bytes = version.getTotalCodewords();
		int dataBytes = bytes - version.getECBlocksForLevel(level).getTotalECCodewords();
		Method terminate = Encoder.class.getDeclaredMethod("terminateBits", int.class, BitArray.class);
		Method interleave = Encoder.class.getDeclaredMethod("interleaveWithECBytes", BitArray.class, int.class, int.class, int.class);
		Method build = Class.forName("com.google.zxing.qrcode.encoder.MatrixUtil").getDeclaredMethod("buildMatrix",
				BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class, ByteMatrix.class);
		terminate.setAccessible(true);
		interleave.setAccessible(true);
		build.setAccessible(true);
		// The encoder's private steps are run in order: pad the bits up to the data capacity,
		// append interleaved error-correction bytes, then lay out the matrix with mask 0.
		terminate.invoke(null, dataBytes, bits);
		BitArray all = (BitArray) interleave.invoke(null, bits, bytes, dataBytes, version.getECBlocksForLevel(level).getNumBlocks());
		int n = version.getDimensionForVersion();
		ByteMatrix matrix = new ByteMatrix(n, n);
		build.invoke(null, all, level, version, 0, matrix);
		// The version-1 matrix is 21 modules, copied with a 4-module white border on every side,
		// giving 29 × 29. A ByteMatrix cell equal to 1 is dark.
		BitMatrix code = new BitMatrix(n + 8);
		for (int y = 0; y < n; y++)
			for (int x = 0; x < n; x++)
				if (matrix.get(x, y) == 1)
					code.set(x + 4, y + 4);
		return code;
	}

	/** Runs the main thread until the decode thread's answer has been handled. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls at most 3000 times at 10 ms, about 30 s, idling the main looper each pass so
		// messages posted by the decode thread get handled. It returns silently on timeout,
		// leaving the assertions to fail.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void settle() throws InterruptedException {
		// Gives the decode thread about 300 ms to finish and post, for tests that then assert
		// nothing happened.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void send(CameraActivity activity, byte[] frame) throws Exception {
		// The bytes reach whatever preview callback the activity has registered on the shadow
		// camera.
		shadowOf(camera(activity)).invokePreviewCallback(frame);
	}

	@Test
	public void previewFrameWithQrOpensResultAndBlankFrameDecodesNothing() throws Exception {
		final CameraActivity activity = openCamera(new Intent());
		send(activity, frame(camera(activity), null));
		settle();
		// A blank frame must not open a result screen.
		assertNull(shadowOf(activity).getNextStartedActivity());

		send(activity, frame(camera(activity), qr("http://example.com/a")));
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the supplier keeps it in a
		// one-element array for the assertions that follow.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(ResultView.class.getName(), started[0].getComponent().getClassName());
		// The barcode type extra is lowercase here, unlike the SCAN_RESULT_FORMAT value checked in
		// the scan-intent test.
		assertEquals("qr", started[0].getStringExtra("BARCODE_TYPE"));
		assertEquals("http://example.com/a", started[0].getStringExtra("DECODE_STRING"));
	}

	@Test
	public void oneDModeReadsAnEan13AlongItsStrip() throws Exception {
		// Committed before the activity is built, so the screen starts in 1D mode.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("settings_switcher_twodscanmode", false).commit();
		final CameraActivity activity = openCamera(new Intent());
		// Height 1 gives a single-row matrix, which frameAlong turns into horizontal bars, so the
		// code must be read along the vertical strip.
		send(activity, frameAlong(camera(activity), new EAN13Writer().encode("4710088410139", BarcodeFormat.EAN_13, 0, 1)));
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals("4710088410139", started[0].getStringExtra("DECODE_STRING"));
	}

	@Test
	public void scanIntentReturnsResultAndFormat() throws Exception {
		final CameraActivity activity = openCamera(new Intent("com.google.zxing.client.android.SCAN"));
		send(activity, frame(camera(activity), qr("12345")));
		// Each poll also moves the looper clock on by two seconds, so messages posted with a delay
		// run too, until the activity starts finishing.
		waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); return activity.isFinishing(); });
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("12345", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
		assertEquals("QR_CODE", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
	}

	@Test
	public void bulkScanSavesWithoutOpeningResult() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("BULK_SCAN", true).commit();
		final CameraActivity activity = openCamera(new Intent());
		send(activity, frame(camera(activity), qr("bulk text")));
		final String[] saved = new String[1];
		// History is polled directly through the content provider. The cursor is closed on every
		// pass, and the first row is taken as the saved scan.
		waitFor(() -> {
			Cursor c = activity.getContentResolver().query(HistoryContract.HISTORY_CONTENT_URI,
					new String[] { "PROPID_RAWDATA", "PROPID_DATASRC" }, null, null, null);
			if (c.moveToFirst())
				saved[0] = c.getString(0) + "/" + c.getString(1);
			c.close();
			return saved[0] != null;
		});
		// The raw text and the data-source column are joined with a slash, and the source is
		// expected to be "s".
		assertEquals("bulk text/s", saved[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void structuredAppendPairOpensViewerWithJoinedText() throws Exception {
		final CameraActivity activity = openCamera(new Intent());
		// The second part arrives alone first, so it must be held without opening anything.
		send(activity, frame(camera(activity), qrPart(1, 2, "World")));
		settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Part 0 completes the pair, and the text is joined by index, not by arrival order: "Hello
		// " then "World".
		send(activity, frame(camera(activity), qrPart(0, 2, "Hello ")));
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(StructuredAppendViewer.class.getName(), started[0].getComponent().getClassName());
		assertEquals("TEXT", started[0].getStringExtra("VIEWER_TYPE"));
		// The started intent is fed to a fresh viewer to check what it actually displays.
		StructuredAppendViewer viewer = Robolectric.buildActivity(StructuredAppendViewer.class, started[0]).setup().get();
		assertEquals("Hello World", ((EditText) viewer.findViewById(R.id.textContent)).getText().toString());
	}

	@Test
	public void switcherAndFlashlightPersistTheirPrefs() throws Exception {
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity activity = open(controller);
		activity.findViewById(R.id.onedswitcher).performClick();
		activity.findViewById(R.id.flashlight_off).performClick();
		// Pausing and resuming checks that the two clicks were written to preferences and survive
		// the lifecycle.
		controller.pause().resume();
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertFalse(prefs.getBoolean("settings_switcher_twodscanmode", true));
		assertTrue(prefs.getBoolean("settings_flashlight", false));
		// A second click on the same control turns the flashlight pref back off.
		activity.findViewById(R.id.flashlight_off).performClick();
		assertFalse(prefs.getBoolean("settings_flashlight", true));
	}

	@Test
	public void pictureSharedToCameraShotDecodes() throws Exception {
		BitMatrix code = qr("picture text");
		// Each module is 4 × 4 pixels, opaque black on opaque white, so the decoder sees full
		// contrast.
		Bitmap bitmap = Bitmap.createBitmap(code.getWidth() * 4, code.getHeight() * 4, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				bitmap.setPixel(x, y, code.get(x / 4, y / 4) ? 0xff000000 : 0xffffffff);
		File file = File.createTempFile("code", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The PNG is shared as a file Uri in EXTRA_STREAM, as another app's share would send it.
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		CameraShot shot = Robolectric.buildActivity(CameraShot.class, send).setup().get();
		// With a shared picture, this click is expected to decode it and open the result screen at
		// once, with no looper pumping.
		shot.findViewById(R.id.btnTakeScreenshot).performClick();
		Intent started = shadowOf(shot).getNextStartedActivity();
		assertEquals(ResultView.class.getName(), started.getComponent().getClassName());
		assertEquals("picture text", started.getStringExtra("DECODE_STRING"));
	}

	@Test
	public void manualKeyinOpensResult() {
		KeyinActivity keyin = Robolectric.buildActivity(KeyinActivity.class).setup().get();
		((EditText) keyin.findViewById(R.id.keyin_text)).setText("4710088410139");
		keyin.findViewById(R.id.keyin_ok).performClick();
		Intent started = shadowOf(keyin).getNextStartedActivity();
		assertEquals(ResultView.class.getName(), started.getComponent().getClassName());
		assertEquals("4710088410139", started.getStringExtra("DECODE_STRING"));
		// A default of true means a missing extra fails the check, so the flag must be sent
		// explicitly as false.
		assertFalse(started.getBooleanExtra("FROM_HISTORY", true));
	}

	private static Bitmap drawn(ViewfinderView view) {
		// A new ARGB bitmap starts fully transparent, so a pixel left at 0 means the view drew
		// nothing there.
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void viewfinderKeepsItsShapeWhenTheOtherModesRectIsRead() throws Exception {
		ViewfinderView view = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 1280, 720);
		// Private getters for each mode's rectangle, called to check that reading one does not
		// reshape the view drawn in the other mode.
		Method rect1D = ViewfinderView.class.getDeclaredMethod("getRect1D");
		Method rect2D = ViewfinderView.class.getDeclaredMethod("getRect2D");
		rect1D.setAccessible(true);
		rect2D.setAccessible(true);
		// (450, 360) lies inside the 432 px square (x 424 to 856) and left of the 1D strip (x 568 to 712).
		view.setTwoDimensional(true);
		rect1D.invoke(view);
		// In 2D mode the point inside the square is left clear, so it stays transparent.
		assertEquals(0, drawn(view).getPixel(450, 360));
		view.setTwoDimensional(false);
		rect2D.invoke(view);
		// In 1D mode the same point lies outside the strip, so it must be masked by the overlay.
		assertNotEquals(0, drawn(view).getPixel(450, 360));
	}

	@Test
	public void imageSharedToScreenshotDemoAsksForAWebAddress() {
		// The content Uri is never registered with the resolver, and the screen is expected to
		// refuse it with a message.
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		Robolectric.buildActivity(ScreenshotDemo.class, send).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recognize_url_only), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickThatCannotBeOpenedLeavesCameraShotDrawable() throws Exception {
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		CameraShot shot = Robolectric.buildActivity(CameraShot.class).setup().get();
		Intent picker = shadowOf(shot).getNextStartedActivityForResult().intent;
		// The first pick is a real PNG. The second points at a file never written, so it cannot be
		// opened.
		shadowOf(shot).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(shot).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file.getParent(), "missing.png"))));
		shot.findViewById(R.id.btnTakeScreenshot).performClick();
		// After the failed pick the button must still respond and ask for a rescan instead of
		// crashing.
		assertEquals(shot.getString(R.string.shot_rescan), ShadowToast.getTextOfLatestToast());
	}
}
