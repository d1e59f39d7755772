/*
 * Activity with one create button that sends a type-3 request carrying e-mail, password and name
 * through SignUpTask; the reply comes back to handleResult, which saves the session with
 * ProfileTab.saveLogin and returns RESULT_OK.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.api.RequestBuilder;

/**
 * Makes an account with e-mail, password and name; the new account is logged in.
 */
public class SignUp extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		findViewById(R.id.signup_create).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Fields are sent as typed, and each click starts a new task, so repeated taps send
		// repeated requests.
		new SignUpTask(this).execute(3, text(R.id.signup_email), text(R.id.signup_password),
				text(R.id.signup_name));
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/** A refusal shows the server's msg; an account made is kept and the screen closes. */
	final void handleResult(int type, String result) {
		try {
			JSONObject reply = new JSONObject(result);
			if (reply.optInt(RequestBuilder.CODE_KEY, -1) != 0) {
				Toast.makeText(this, reply.optString(RequestBuilder.MSG_KEY), Toast.LENGTH_LONG).show();
				return;
			}
			// The account name is the trimmed, lowercased e-mail, read again from the field when
			// the reply arrives.
			ProfileTab.saveLogin(reply, text(R.id.signup_email).trim().toLowerCase());
			setResult(RESULT_OK);
			finish();
		} catch (JSONException e) {
			// An unparseable reply shows the generic failure and leaves the screen open for
			// another try.
			Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
		}
	}
}
