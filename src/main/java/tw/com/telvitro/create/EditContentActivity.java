/*
 * One screen serves five templates. onCreate chooses which of the ten EditTexts are visible and
 * fills each one from the extra at the same index in KEYS; buildData joins the fields into that
 * template's payload. Done launches the Encoder with a title taken from the template's main field,
 * sets RESULT_OK so that a calling picker closes too, and finishes. Any other click finishes
 * without a result.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.R;

/**
 * Edits the content of one template (contacts, sms, email, tel or freetext), prefilled from the
 * extra_* keys, and opens the Encoder with the payload the app's parsers read back.
 */
public class EditContentActivity extends Activity implements View.OnClickListener {

	/**
	 * KEYS and IDS are parallel, and buildData's indexes rely on their order: 0 name, 1-3 phones,
	 * 4-6 emails, 7 address, 8 subject, 9 body.
	 */
	static final String[] KEYS = { "extra_name", "extra_phone_mobile", "extra_phone_home", "extra_phone_work_mobile",
			"extra_email_home", "extra_email_work", "extra_email_other", "extra_address", "extra_subject", "extra_note" };
	private static final int[] IDS = { R.id.edit_name, R.id.edit_tel1, R.id.edit_tel2, R.id.edit_tel3, R.id.edit_email1,
			R.id.edit_email2, R.id.edit_email3, R.id.edit_address, R.id.edit_subject, R.id.edit_body };

	final EditText[] fields = new EditText[IDS.length];
	String template;

	/**
	 * Always asks for a QR code; of the callers here, only ApplicationPicker passes a non-null
	 * iconPackage.
	 */
	static void launchEncoder(Activity activity, String data, String title, String iconPackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(activity, Encoder.class.getName());
		intent.putExtra("ENCODER_DATA", data);
		intent.putExtra("ENCODER_TITLE", title);
		intent.putExtra("ENCODER_CODETYPE", Encoder.MODE_QR_CODE);
		intent.putExtra("ICON_PACKAGE", iconPackage);
		activity.startActivity(intent);
	}

	private String text(int field) {
		return fields[field].getText().toString().trim();
	}

	private void appendField(StringBuilder sb, String key, int field) {
		// Blank fields are skipped completely, so a card that holds only the name Ann becomes
		// MECARD:N:Ann;;.
		if (text(field).length() > 0)
			sb.append(key).append(text(field)).append(';');
	}

	/**
	 * MECARD as Encoder.toMeCard writes it, SMSTO:number:message, MATMSG, TEL:number, or the text.
	 */
	String buildData() {
		if ("template/contacts".equals(template)) {
			StringBuilder sb = new StringBuilder("MECARD:");
			appendField(sb, "N:", 0);
			for (int i = 1; i <= 3; i++)
				appendField(sb, "TEL:", i);
			for (int i = 4; i <= 6; i++)
				appendField(sb, "EMAIL:", i);
			if (text(7).length() > 0)
				sb.append("ADR:,,").append(text(7).replace('\n', ' ')).append(",,,,;");
			return sb.append(';').toString();
		} else if ("template/sms".equals(template)) {
			return "SMSTO:" + text(1) + ":" + text(9);
		} else if ("template/email".equals(template)) {
			return "MATMSG:TO:" + text(4) + ";SUB:" + text(8) + ";BODY:" + text(9) + ";;";
		} else if ("template/tel".equals(template)) {
			return "TEL:" + text(1);
		}
		return text(9);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			// sms and tel fall through to the last branch and use the first phone field as the
			// title.
			String title = "template/contacts".equals(template) ? text(0)
					: "template/email".equals(template) ? text(4) : "template/freetext".equals(template) ? text(9) : text(1);
			launchEncoder(this, buildData(), title, null);
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_content);
		template = getIntent().getStringExtra("template_type");
		// With no template extra, the screen falls back to freetext, which shows only the body
		// field.
		if (template == null)
			template = "template/freetext";
		// Fields each template shows, by index into IDS
		String shown = "template/contacts".equals(template) ? "01234567" : "template/sms".equals(template) ? "19"
				: "template/email".equals(template) ? "489" : "template/tel".equals(template) ? "1" : "9";
		// '0' + i is the character code of digit i, so indexOf tests whether index i is listed;
		// for example, email's "489" shows fields 4, 8 and 9. This needs IDS to have at most ten
		// entries.
		for (int i = 0; i < IDS.length; i++) {
			fields[i] = (EditText) findViewById(IDS[i]);
			fields[i].setText(getIntent().getStringExtra(KEYS[i]));
			fields[i].setVisibility(shown.indexOf('0' + i) >= 0 ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
}
