/*
 * Turns a raw image buffer into the text of one barcode using ZXing. The format mask picks which
 * formats to try, the buffer is wrapped as a luminance source, optionally inverted, binarized and
 * handed to MultiFormatReader. The format found is mapped back to a one-character type through the
 * aligned tables, and the result is packed into a string separated by '#'. No state is kept
 * between calls, so one instance can decode repeatedly.
 */
package tw.com.telvitro;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The barcode decoder. Decoding is handed to ZXing core. Quick codes and protected content are a
 * format no library reads, so they are never reported.
 */
public class Kernel {
	/**
	 * Both are true from class load; libraryLoaded copies loaded's value once at initialisation
	 * and does not follow later changes to it.
	 */
	public static boolean loaded = true;
	public static boolean libraryLoaded = loaded;

	// format mask bit, ZXing format, type char (index into ApiConstants.FORMAT_KEYS)
	private static final int[] MASKS = { 0x1, 0x4, 0x8, 0x10, 0x20, 0x100, 0x200, 0x400, 0x20000 };
	/**
	 * The three tables must keep the same length and order: position i links mask bit MASKS[i],
	 * format FORMATS[i] and the type TYPES.charAt(i).
	 */
	private static final BarcodeFormat[] FORMATS = { BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
			BarcodeFormat.ITF, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
			BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.UPC_A };
	private static final String TYPES = "130874569";

	/**
	 * Decodes one image: 32 bits per pixel is RGBA, anything else a luminance plane (the Y plane of
	 * a camera frame). invert != 0 also reads light codes on dark ground. Returns "type#kind#text",
	 * kind 1 plain, 2 a structured-append part ("type#2#index:total:parity#bytes as ISO-8859-1"),
	 * or "" when nothing is found.
	 */
	public String decode(byte[] image, int width, int height, int bitsPerPixel, int formatMask,
			int mode, int invert, String unused1, String unused2) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		// Bits outside MASKS are ignored, so a mask holding only unknown bits yields no formats.
		for (int i = 0; i < MASKS.length; i++)
			if ((formatMask & MASKS[i]) != 0)
				formats.add(FORMATS[i]);
		// An empty format list or a null image gives an empty result without calling ZXing.
		if (formats.isEmpty() || image == null)
			return "";
		LuminanceSource source;
		if (bitsPerPixel == 32) {
			// Reads 4 bytes per pixel as R, G, B and a fourth byte that is dropped, forcing full
			// opacity; the buffer must hold at least width * height * 4 bytes.
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = 0xff000000 | (image[4 * i] & 0xff) << 16 | (image[4 * i + 1] & 0xff) << 8
						| (image[4 * i + 2] & 0xff);
			source = new RGBLuminanceSource(width, height, pixels);
		} else
			source = new PlanarYUVLuminanceSource(image, width, height, 0, 0, width, height, false);
		if (invert != 0)
			source = new InvertedLuminanceSource(source);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// TRY_HARDER is set only for 32-bit input; luminance frames are decoded in ZXing's normal
		// mode.
		if (bitsPerPixel == 32)
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		Result result;
		try {
			// A new reader is built on every call; HybridBinarizer chooses thresholds locally
			// rather than one for the whole image.
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException e) {
			// No code found, or a checksum or format failure, all end as the empty result.
			return "";
		}
		// indexOf falls back to index 0 for a format missing from FORMATS, so such a result would
		// carry TYPES' first character.
		char type = TYPES.charAt(indexOf(result.getBarcodeFormat()));
		Map<ResultMetadataType, Object> meta = result.getResultMetadata();
		if (meta != null && meta.containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
			// The value keeps the index in its high nibble and total minus one in its low nibble;
			// e.g. 0x13 gives index 1 and total 4.
			int seq = (Integer) meta.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			List<?> segments = (List<?>) meta.get(ResultMetadataType.BYTE_SEGMENTS);
			// Without byte segments the text is re-encoded as UTF-8, so these bytes may not equal
			// the symbol's raw bytes.
			if (segments == null)
				segments = java.util.Collections.singletonList(result.getText().getBytes(StandardCharsets.UTF_8));
			for (Object segment : segments)
				bytes.write((byte[]) segment, 0, ((byte[]) segment).length);
			// ISO-8859-1 maps every byte to exactly one char, so a caller can turn the text back
			// into the same bytes.
			return type + "#2#" + (seq >> 4) + ":" + ((seq & 0xf) + 1) + ":"
					+ meta.get(ResultMetadataType.STRUCTURED_APPEND_PARITY) + "#"
					+ new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
		}
		return type + "#1#" + result.getText();
	}

	private static int indexOf(BarcodeFormat format) {
		for (int i = 0; i < FORMATS.length; i++)
			if (FORMATS[i] == format)
				return i;
		return 0;
	}
}
