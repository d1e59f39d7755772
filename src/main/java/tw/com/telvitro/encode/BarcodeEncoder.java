/*
 * Checks the input, asks ZXing's QRCodeWriter for the module matrix at its minimum size, then
 * scales it up by a whole number and paints it pixel by pixel into an ARGB bitmap.
 */
package tw.com.telvitro.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a code as a bitmap: type 1 is a QR code; type 0, the quick code, has no encoder here and
 * always fails, so Encoder shows its empty panel.
 */
public class BarcodeEncoder {

	public BarcodeEncoder() {
	}

	/**
	 * Returns a square bitmap, quiet zone included, no larger than maxW x maxH, with dark modules
	 * in the given colour on white. Throws on empty data, an unknown type or an encoding failure.
	 */
	public Bitmap encode(String data, String charset, int type, int maxW, int maxH, int color) throws Exception {
		if (data == null || data.length() == 0)
			throw new IllegalArgumentException("No data to encode");
		if (type != 1)
			throw new UnsupportedOperationException("Quick code encoding is not available");

		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, charset);
		// Width and height 0 ask for the matrix at one pixel per module, quiet zone included.
		BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);

		int modules = matrix.getWidth();
		// An integer scale keeps every module a sharp square; for example, 29 modules in 300 x 400
		// give scale 10 and a 290-pixel square.
		int scale = Math.max(1, Math.min(maxW, maxH) / modules);
		int size = modules * scale;
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				pixels[y * size + x] = matrix.get(x / scale, y / scale) ? color : 0xFFFFFFFF;

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}

	/**
	 * A file-system-safe name of at most 32 characters: runs of spaces, line breaks and
	 * characters that paths reserve become one '_'.
	 */
	public static String toFileName(String title) {
		// "My card: 2" becomes "My_card_2", because the colon and the space form one run.
		String name = title == null ? "" : title.trim().replaceAll("[\\s\\\\/:*?\"<>|]+", "_");
		// Cuts by characters, so a 40-character name keeps its first 32.
		return name.length() > 32 ? name.substring(0, 32) : name;
	}
}
