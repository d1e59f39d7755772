/*
 * An Android form screen collects first name, last name, phone, email, gender and an age range,
 * then either sends them or reports what is missing. onCreate binds the views, fills the age
 * spinner and makes this activity the done-button handler. The radio buttons set the shared gender
 * field through onRadioButtonClicked, and the spinner listener is built around this activity.
 * onClick checks every field plus gender and ageRange. When all are filled it uploads them with
 * the application's serial and finishes with result 22.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import tw.com.telvitro.api.MemberUploader;
import tw.com.telvitro.api.RequestEncoder;
import tw.com.telvitro.ui.UiUtils;

public class JoinBonus extends Activity implements OnClickListener{

	TextView firstNameView;
	TextView lastNameView;
	TextView phoneView;
	TextView emailView;
	TextView spareView;
	private Spinner ageSpinner;
	private ArrayAdapter ageAdapter;
	/**
	 * These start values mean nothing has been chosen yet: onClick treats an empty gender or any
	 * ageRange of zero or below as missing.
	 */
	int ageRange = -1;
	String gender = "";
	/**
	 * This is created during field initialization, so it already exists when onCreate registers it
	 * on the spinner.
	 */
	public AdapterView.OnItemSelectedListener itemSelectedListener =new AgeSelectListener(JoinBonus.this);

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_done:
				String strFirstName = firstNameView.getText().toString();
				String strLastName = lastNameView.getText().toString();
				String strPhone = phoneView.getText().toString();
				String strEmail = emailView.getText().toString();
				if(strFirstName.equals("") == false && strLastName.equals("") == false && strPhone.equals("") == false && strEmail.equals("") == false
						&& gender.equals("") == false && ageRange > 0) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("firstname", strFirstName);
					data.put("lastname", strLastName);
					data.put("email", strEmail);
					data.put("gender", gender);
					data.put("mphone", strPhone);
					data.put("agerange", Integer.toString(ageRange));
					MemberUploader uploader = new MemberUploader();
					String identity = TelviTroApplication.getInstance().getSerial();
					// The upload runs only when the application serial is non-empty. Either way
					// the screen still returns result 22, so the caller cannot tell whether
					// anything was sent.
					if(identity.length() > 0) {
						// The form fields are copied into a second map so the identity travels
						// with them, and the combined map is encoded under request code 8.
						Map<String, String> apidata = new HashMap<String, String>();
						apidata.putAll(data);
						apidata.put("identity", identity);
						uploader.upload(RequestEncoder.encode(8, apidata));
					}
					setResult(22);
					finish();
				} else {
					// Each check runs on its own, so several toasts can queue. For example, an
					// empty last name and no gender give two messages, in the order of these
					// checks.
					String message = null;
					if(strFirstName.equals("") == true) {
						message = getString(R.string.fill_user_firstname);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
					if(strLastName.equals("") == true) {
						message = getString(R.string.fill_user_lastname);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
					if(gender.equals("") == true) {
						message = getString(R.string.fill_user_gender);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
					if(strPhone.equals("") == true) {
						message = getString(R.string.fill_user_phone);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
					if(strEmail.equals("") == true) {
						message = getString(R.string.fill_user_email);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
					if(ageRange <= 0) {
						message = getString(R.string.fill_user_age);
						Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.joinbonus);
        firstNameView = (TextView)findViewById(R.id.first_name);
        lastNameView = (TextView)findViewById(R.id.last_name);
        phoneView = (TextView)findViewById(R.id.tel);
        emailView = (TextView)findViewById(R.id.email);
        ageSpinner = (Spinner) findViewById (R.id.spinnner);
        // Entry 0 is the prompt text and is followed by six age choices, seven entries in all.
        String[] ranges ={this.getString(R.string.user_age_choices), this.getString(R.string.user_age1), this.getString(R.string.user_age2),
	        				this.getString(R.string.user_age3), this.getString(R.string.user_age4), this.getString(R.string.user_age5),
	        				this.getString(R.string.user_age6)};
        ageAdapter = new ArrayAdapter (this, android.R.layout.simple_spinner_item, ranges);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter (ageAdapter);
        // Any exception while setting the listener is swallowed, so onCreate still goes on to wire
        // the done button.
        try {
            ageSpinner.setOnItemSelectedListener(itemSelectedListener);
        } catch (Exception e) {
        
        }
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

	/**
	 * Only a button that is now checked writes gender. Unchecking, or any id other than these two,
	 * leaves the previous value in place.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radiom:
	            if (checked)
	            	gender = "M";
	            break;
	        case R.id.radiof:
	            if (checked)
	            	gender = "F";
	            break;
	    }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so it covers the time the screen
		// is started.
		UiUtils.startFlurrySession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
