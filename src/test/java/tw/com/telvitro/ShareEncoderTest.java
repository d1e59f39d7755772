/*
 * Exercises the Encoder screen that turns intent data into a QR image. Each test builds the
 * activity from an intent, then acts on it through menu item ids, clicks, touches or
 * content-resolver stubs. Results are checked by reading the rendered bitmap back and decoding it
 * with ZXing, or by looking at files, toasts, prefs and view visibility. The shared pieces are the
 * open and decode helpers and the saved colour pref, which carries over to later Encoder
 * instances.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Native graphics is needed so the QR bitmap holds real pixels for decode and colour checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareEncoderTest {

	private Encoder open(String data) {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("ENCODER_DATA", data).putExtra("ENCODER_TITLE", "My code")
				.putExtra("ENCODER_CODETYPE", 1);
		return Robolectric.buildActivity(Encoder.class, intent).setup().get();
	}

	private static int[] pixels(Encoder encoder) {
		// Assumes the viewer holds a BitmapDrawable, which is true once a code has been drawn.
		Bitmap b = ((BitmapDrawable) ((ImageView) encoder.findViewById(R.id.imgQRViewer)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	private static String decode(Encoder encoder) throws Exception {
		int[] px = pixels(encoder);
		// The side length is taken as the square root of the pixel count, so the image must be
		// square. For example, 160000 pixels give 400.
		int size = (int) Math.sqrt(px.length);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, px))))
				.getText();
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both 0 with no meta state. Only the action and position
		// matter to the views touched here.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void encoderShowsQrThatDecodesAndQuickCodePanelEmpty() throws Exception {
		Encoder encoder = open("Share 分享 test");
		// The CJK characters check that multi-byte text survives encoding and decoding.
		assertEquals("Share 分享 test", decode(encoder));
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.qmempty).getVisibility());
	}

	@Test
	public void saveWritesPngWhenMountedElseUnmountedMessage() {
		Encoder encoder = open("save me");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Menu item 2 saves. The title's space becomes an underscore in the expected file name.
		encoder.onOptionsItemSelected(new RoboMenuItem(2));
		File png = new File(Environment.getExternalStorageDirectory(), "TelviTro/Share/QR_My_code.png");
		assertTrue(png.length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(png.getAbsolutePath()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		encoder.onOptionsItemSelected(new RoboMenuItem(2));
		// Once storage reports removed, the same item only shows the unmount message.
		assertEquals(encoder.getString(R.string.share_sdcard_unmount), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendFiresActionSendWithPng() {
		Encoder encoder = open("send me");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		encoder.onOptionsItemSelected(new RoboMenuItem(1));
		// The started activity wraps the real send intent in EXTRA_INTENT.
		Intent send = shadowOf(encoder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("send me", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached PNG must exist with content, so it is written before the intent is sent.
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void colourPickRedrawsInThatColourAndIsKept() throws Exception {
		Encoder encoder = open("colour");
		encoder.findViewById(R.id.colorPic).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// the ring at angle 0 is red; releasing in the centre picks it
		touch(wheel, MotionEvent.ACTION_DOWN, 280, 150);
		touch(wheel, MotionEvent.ACTION_UP, 280, 150);
		// The second tap lands on the centre, which confirms the choice and closes the dialog.
		touch(wheel, MotionEvent.ACTION_DOWN, 150, 150);
		touch(wheel, MotionEvent.ACTION_UP, 150, 150);
		assertFalse(dialog.isShowing());
		// A default of 0 makes a missing pref fail, so the colour must really be stored.
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(encoder).getInt("color", 0));
		assertTrue(java.util.Arrays.stream(pixels(encoder)).anyMatch(p -> p == Color.RED));
		// The code must still decode after it is recoloured.
		assertEquals("colour", decode(encoder));
		// a new Encoder draws in the kept colour
		assertTrue(java.util.Arrays.stream(pixels(open("again"))).anyMatch(p -> p == Color.RED));
	}

	@Test
	public void buttonsAndSwipeSwitchPanelsInStep() {
		Encoder encoder = open("panels");
		ViewFlipper panels = (ViewFlipper) encoder.findViewById(R.id.encoder_panelswitch);
		encoder.findViewById(R.id.btnQuickCode).performClick();
		// The quick-code button shows panel 1 and hides the charset line that belongs to the QR
		// panel.
		assertEquals(1, panels.getDisplayedChild());
		assertEquals(View.GONE, encoder.findViewById(R.id.charset_line).getVisibility());
		// a fling to the right goes back to the QR panel and its charset line
		panels.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
		panels.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 100, 0));
		panels.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 220, 100, 0));
		assertEquals(0, panels.getDisplayedChild());
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.charset_line).getVisibility());
	}

	/** 1000 kanji: too long for a QR code in UTF-8, but fits in Shift-JIS kanji mode. */
	private static final String KANJI = "漢".repeat(1000);

	private static byte[] png() {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so 0 still gives an exact 40 × 40 blue
		// image.
		b.compress(Bitmap.CompressFormat.PNG, 0, bytes);
		return bytes.toByteArray();
	}

	private static void pickLogo(Encoder encoder, Uri image) {
		// Menu item 6 starts a picker, and the image Uri is handed back as its result.
		encoder.onOptionsItemSelected(new RoboMenuItem(6));
		Intent pick = shadowOf(encoder).getNextStartedActivity();
		shadowOf(encoder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	@Test
	public void codeThatFailedUnderOneCharsetShowsUnderTheNext() {
		Encoder encoder = open(KANJI);
		// Under the first charset the code cannot be built, so the image is hidden and the empty
		// placeholder is shown instead.
		assertEquals(View.GONE, encoder.findViewById(R.id.imgQRViewer).getVisibility());
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.qrempty).getVisibility());
		encoder.onOptionsItemSelected(new RoboMenuItem(5)); // Shift-JIS
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.imgQRViewer).getVisibility());
		assertEquals(View.GONE, encoder.findViewById(R.id.qrempty).getVisibility());
		assertTrue(pixels(encoder).length > 0);
	}

	@Test
	public void logoPickedBeforeAnyCodeWaitsForOne() {
		Uri image = Uri.parse("content://images/logo.png");
		byte[] png = png();
		// The supplier hands out a new stream on every open, so the same Uri can be read on each
		// pick.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(image,
				() -> new ByteArrayInputStream(png));
		Encoder encoder = open(KANJI);
		pickLogo(encoder, image);
		// No code is shown yet, so the logo view stays hidden.
		assertEquals(View.GONE, encoder.findViewById(R.id.logoQRViewer).getVisibility());
		// once a code is shown, the same pick puts the logo on it
		encoder.onOptionsItemSelected(new RoboMenuItem(5));
		pickLogo(encoder, image);
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.logoQRViewer).getVisibility());
	}

	@Test
	public void missingIconPackageStillShowsAndSavesTheCode() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("ENCODER_DATA", "no icon").putExtra("ENCODER_TITLE", "No icon")
				.putExtra("ICON_PACKAGE", "com.example.uninstalled");
		Encoder encoder = Robolectric.buildActivity(Encoder.class, intent).setup().get();
		assertEquals(View.VISIBLE, encoder.findViewById(R.id.imgQRViewer).getVisibility());
		assertEquals(View.GONE, encoder.findViewById(R.id.qrempty).getVisibility());
		assertEquals("no icon", decode(encoder));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		encoder.onOptionsItemSelected(new RoboMenuItem(2));
		// The file name again follows the title, with its space replaced by an underscore.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TelviTro/Share/QR_No_icon.png").length() > 0);
	}

	@Test
	public void sharedVCardStreamIsReadToItsEnd() throws Exception {
		Uri vcard = Uri.parse("content://contacts/as_vcard/ann");
		// CRLF line ends, as a contacts provider would produce them.
		byte[] text = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ann\r\nTEL;TYPE=CELL:123\r\nEND:VCARD\r\n".getBytes("UTF-8");
		// like a pipe from a provider: available() tells nothing of what is to come
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(vcard,
				() -> new ByteArrayInputStream(text) {
					@Override
					public synchronized int available() {
						// Always reporting 0 means a reader that trusts available() would get an
						// empty card.
						return 0;
					}
				});
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, vcard);
		Encoder encoder = Robolectric.buildActivity(Encoder.class, intent).setup().get();
		// The vCard is turned into a MECARD of name and phone, and the VERSION line is dropped.
		assertEquals("MECARD:N:Ann;TEL:123;;", decode(encoder));
	}
}
