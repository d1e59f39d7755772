/*
 * Checks how ContentParser reads scanned text into typed results. Each case builds a ScanSource
 * from the text and a barcode format name, then compares the result's type, title resource and
 * data string. The data string is a run of records. Each record is the integer id of an item-label
 * resource, a ';', usually a space, and the value, with E after it, so the expected strings are
 * built by concatenating resource ids.
 */
package tw.com.telvitro;

import static org.junit.Assert.*;

import org.junit.Test;

import tw.com.telvitro.parse.BarcodeFormat;
import tw.com.telvitro.parse.ContentParser;
import tw.com.telvitro.parse.ContentType;
import tw.com.telvitro.parse.ParsedResult;
import tw.com.telvitro.parse.ScanSource;
import tw.com.telvitro.parse.SmsResult;

public class ParseTest {
	/**
	 * The separator the parser puts after each record in a result's data string.
	 */
	private static final String E = "##########";

	private static ParsedResult parse(String text, String format) {
		return ContentParser.parse(new ScanSource(text, BarcodeFormat.fromString(format)));
	}

	/**
	 * assertSame fits here because content types are compared by identity.
	 */
	private static void check(ParsedResult r, ContentType type, int title, String content) {
		assertSame(type, r.getType());
		assertEquals(title, r.getTitleRes());
		assertEquals(content, r.getData());
	}

	@Test
	public void urlAndTel() {
		check(parse("http://example.com/a", "qr"), ContentType.URI, R.string.msg_Title_Web,
				R.string.msg_Item_WebSite + "; http://example.com/a" + E);
		// The URL: form drops the prefix and the trailing ';'.
		check(parse("URL:http://example.com;", "qr"), ContentType.URI, R.string.msg_Title_Web,
				R.string.msg_Item_WebSite + "; http://example.com" + E);
		check(parse("tel:0912345678", "qr"), ContentType.TEL, R.string.msg_Title_Phone,
				R.string.msg_Item_Phone + "; 0912345678" + E);
	}

	@Test
	public void meCardNamesDoNotCarryOver() {
		// The second N: starts a fresh name record, so "Ann" is not merged into the first name,
		// and "Doe,John" is shown with the given name first.
		check(parse("MECARD:N:Doe,John;N:Ann;TEL:0912;EMAIL:j@d.com;;", "qr"), ContentType.ME_CARD,
				R.string.msg_Title_meCard, R.string.msg_Item_Name + "; John Doe" + E + R.string.msg_Item_Name + "; Ann" + E
				+ R.string.msg_Item_Phone + "; 0912" + E + R.string.msg_Item_Email + "; j@d.com" + E);
	}

	@Test
	public void vCardWithAndWithoutLocation() {
		String card = "BEGIN:VCARD\r\nN:Doe;John\r\nTEL;TYPE=CELL:0912\r\nEMAIL:j@d.com\r\n";
		// A GEO line turns the title into Location, and the ';' between latitude and longitude
		// becomes ','. TYPE=CELL gives a mobile label rather than a phone label.
		check(parse(card + "GEO:25.03;121.56\r\nEND:VCARD", "qr"), ContentType.VCARD, R.string.msg_Title_Location,
				R.string.msg_Item_Name + "; John Doe" + E + R.string.msg_Item_Mobile + "; 0912" + E + R.string.msg_Item_Email + "; j@d.com" + E
				+ R.string.msg_Item_geo + "; 25.03,121.56" + E);
		assertEquals(R.string.msg_Title_vCard, parse(card + "END:VCARD", "qr").getTitleRes());
	}

	@Test
	public void vCardOnePartFieldsParse() {
		// Single-part N and ADR values and bare \n line ends must still parse; only the start of
		// the data is checked.
		ParsedResult r = parse("BEGIN:VCARD\nN:Chen\nORG:Acme\nADR:;;2 Side St\nEND:VCARD", "qr");
		assertSame(ContentType.VCARD, r.getType());
		assertTrue(r.getData(), r.getData().startsWith(R.string.msg_Item_Name + "; Chen" + E));
	}

	@Test
	public void sms() {
		// Only the first ':' after the number splits the text, so the rest of the message keeps
		// its colons.
		check(parse("SMSTO:0912:hi:there", "qr"), ContentType.SMS, R.string.msg_Title_SMS,
				R.string.msg_Item_Phone + "; 0912" + E + R.string.msg_Item_smsText + "; hi:there" + E);
		// For MMS the second part is the subject and the rest is the message, so "10:30" stays
		// whole.
		SmsResult mms = (SmsResult)parse("MMSTO:0912:Hi:Meet at 10:30", "qr");
		assertSame(ContentType.MMS, mms.getType());
		assertEquals("Hi", mms.getSubject());
		assertEquals("Meet at 10:30", mms.getMessage());
	}

	@Test
	public void emailForms() {
		// The last record, the body, has no trailing separator, unlike the other forms.
		check(parse("MATMSG:TO:a@b.com;SUB:Hi;BODY:Yo;;", "qr"), ContentType.EMAIL, R.string.msg_Title_Email,
				R.string.msg_Item_Email + "; a@b.com" + E + R.string.msg_Item_mailSubject + "; Hi" + E + R.string.msg_Item_smsText + "; Yo");
		check(parse("SMTP:a@b.com", "qr"), ContentType.EMAIL, R.string.msg_Title_Email, R.string.msg_Item_Email + "; a@b.com" + E);
	}

	@Test
	public void calendarEventWithEmptyField() {
		// The empty LOCATION produces no record, and DTSTART is rewritten with dashes.
		String event = "BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20140619\nLOCATION:\nEND:VEVENT";
		String content = R.string.msg_item_summary + "; Meet" + E + R.string.msg_item_dtstart + "; 2014-06-19" + E;
		check(parse(event, "qr"), ContentType.EVENT, R.string.msg_Title_Calendar, content);
		// A VCALENDAR wrapper changes the type but yields the same records.
		check(parse("BEGIN:VCALENDAR\n" + event + "\nEND:VCALENDAR", "qr"), ContentType.CALENDAR, R.string.msg_Title_Calendar, content);
	}

	@Test
	public void twInvoiceOnlyFromCode39() {
		// Invoice records use ';' without a space. The first five digits are the term, shown as a
		// year and its two months, and the rest becomes the dashed number.
		check(parse("10510AB12345678", "code39"), ContentType.INVOICE, R.string.msg_Title_TWUniInvoice,
				R.string.msg_Item_InvoiceNumber + ";AB-12345678" + E + R.string.msg_Item_InvoiceDate + ";2016/09-10" + E);
		assertSame(ContentType.GENERIC, parse("10510AB12345678", "qr").getType());
		// month 13 is no invoice term
		assertSame(ContentType.GENERIC, parse("10513AB12345678", "code39").getType());
	}

	@Test
	public void plainTextAndPrefixedText() {
		// Free text yields records for the phone and e-mail found inside it, plus the whole text,
		// with no space after ';'.
		check(parse("call TEL:0912 or a@b.com", "qr"), ContentType.GENERIC, R.string.msg_Title_Text,
				R.string.msg_Item_Phone + ";0912" + E + R.string.msg_Item_Email + ";a@b.com" + E + R.string.msg_Item_Context + ";call TEL:0912 or a@b.com" + E);
		// The DTXT: and PHONE: prefixes give their own types, each with a subject record.
		check(parse("DTXT:SUB:s;TXT:t;", "qr"), ContentType.TEXT, R.string.msg_Title_Text,
				R.string.msg_Item_Subject + "; s" + E + R.string.msg_Item_Context + "; t" + E);
		check(parse("PHONE:SUB:Office;TEL:02123;", "qr"), ContentType.PHONE, R.string.msg_Title_Phone,
				R.string.msg_Item_Subject + "; Office" + E + R.string.msg_Item_Phone + "; 02123" + E);
	}
}
