/*
 * Collects an SSID, a password and a network type from a form, joins them into a WIFI: text and
 * hands it to the Encoder activity as a QR code. onCreate also applies the language saved in the
 * settings_multi_language preference, and onResume relaunches the activity when that language
 * differs from the one read at creation.
 */
package tw.com.telvitro.create;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

public class WifiGenerator 
	extends SherlockActivity 
	implements View.OnClickListener
{	
	EditText ssidInput;
	EditText passwordInput;
	Spinner networkSpinner;
	String wifiData = "";
	String savedLanguage = "";
	Locale locale = null;
	/**
	 * Language of the configuration as read in onCreate, before any switch to the saved language;
	 * onResume compares it with savedLanguage.
	 */
	String currentLanguage = "";
	
	private void restart()
	{
		finish();
		Intent i = new Intent( this, WifiGenerator.class );
		i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
		startActivity( i );
	}

	/**
	 * Puts a backslash before each \ ; , : and " so a value cannot end its field.
	 */
	private static String escape( String value )
	{
		// For example, the input a;b:c becomes a\;b\:c; the doubled backslashes in the literals
		// give a single backslash in both the pattern and the replacement.
		return value.replaceAll( "([\\\\;,:\"])", "\\\\$1" );
	}

	/**
	 * Request code 0 is the value onActivityResult matches, so only this launch can close the
	 * form.
	 */
	private void launchEncoder( String data, String title )
	{
    	Bundle bundle = new Bundle();
    	bundle.putString( "ENCODER_DATA", data );
    	bundle.putString( "ENCODER_TITLE", title );
    	bundle.putInt( "ENCODER_CODETYPE", Encoder.MODE_QR_CODE );
    	bundle.putBoolean( "FROM_HISTORY", false );
    	Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setClassName( this.getPackageName(), Encoder.class.getName() );
		intent.putExtras( bundle );
		startActivityForResult( intent, 0 );
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		super.onActivityResult( requestCode, resultCode, intent );
		// A successful encode also closes this form.
		if( resultCode == RESULT_OK && requestCode == 0 )
			this.finish();
	}
	
	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{	
		case R.id.btn_done:
			// With SSID home, spinner position 1 and password pw, the text becomes
			// WIFI:S:home;T:WPA;P:pw;; with the extra semicolon closing the record.
			wifiData = "WIFI:";
			if( !ssidInput.getText().toString().trim().equals( "" ) )
			{
				wifiData += "S:";
				wifiData += escape( ssidInput.getText().toString().trim() );
				wifiData += ";";
			}
			else
			{
				Toast.makeText( this, getString( R.string.wifi_no_ssid ), Toast.LENGTH_SHORT ).show();
				// An empty or blank SSID shows a toast and leaves the switch without launching the
				// encoder.
				break;
			}
			
			// Spinner positions 0, 1 and 2 give WEP, WPA and nopass; any other position adds no T
			// field at all.
			if( networkSpinner.getSelectedItemPosition() == 0 )
			{
				wifiData += "T:WEP;";
			}
			else if( networkSpinner.getSelectedItemPosition() == 1 )
			{
				wifiData += "T:WPA;";
			}
			else if( networkSpinner.getSelectedItemPosition() == 2 )
			{
				wifiData += "T:nopass;";
			}
			
			// A blank password leaves out the P field entirely.
			if( !passwordInput.getText().toString().trim().equals( "" ) )
			{
				wifiData += "P:";
				wifiData += escape( passwordInput.getText().toString().trim() );
				wifiData += ";";
			}
			// After this closing semicolon the finished text is passed to the encoder as both its
			// data and its title.
			wifiData += ";";
			
			//Load Encoder Page
			launchEncoder( wifiData, wifiData );
			break;
		
		case R.id.btn_wificancel:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.wifi_gen );
		UiUtils.setupActionBar( this, this.getSupportActionBar(), 0, false );
		
		ssidInput = (EditText)this.findViewById( R.id.edit_ssid );
		passwordInput = (EditText)this.findViewById( R.id.edit_passwd );
		networkSpinner = (Spinner)this.findViewById( R.id.spin_net );
		
		// Any exception in this block is caught and ignored, so a failure leaves the spinner
		// without its adapter or the locale as it was.
		try
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( this, 
					R.array.nettype, android.R.layout.simple_spinner_item );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			networkSpinner.setAdapter( adapter );
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
			savedLanguage = preferences.getString( "settings_multi_language", "" );
			Configuration config = getResources().getConfiguration();
			currentLanguage = config.locale.getLanguage();
			// The locale changes only when a language is saved and differs from the current one;
			// for example, saved en with current zh sets both the default Locale and the resource
			// configuration to en.
			if( "".equals( savedLanguage ) == false && currentLanguage.equals( savedLanguage ) == false ) 
			{
				locale = new Locale( savedLanguage );
				Locale.setDefault( locale );
				config.locale = locale;
				getResources().updateConfiguration( config, getResources().getDisplayMetrics() );
			}
		}
		catch( Exception e )
		{

		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch( item.getItemId() )
		{
			// The action bar's home button closes the form, the same as btn_wificancel.
			case android.R.id.home:
				this.finish();
				return true;
		}
		
		return super.onOptionsItemSelected( item );
	}
	
	@Override
	protected void onResume()
	{
		try
		{
			// Both languages must be known; when onCreate switched the locale, currentLanguage
			// still holds the old value, so this finishes and relaunches the activity without
			// animation, the same steps as restart.
			if( currentLanguage.equals( "" ) == false && 
				savedLanguage.equals( "" ) == false ) 
			{
				if( currentLanguage.equals( savedLanguage ) == false )
				{
					this.finish();
					Intent i = new Intent( this, WifiGenerator.class );
					i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
					startActivity( i );
				}
			}
		}
		catch( RuntimeException e )
		{

		}
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with UiUtils.endFlurrySession in onStop.
		UiUtils.startFlurrySession( this );
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		UiUtils.endFlurrySession( this );
	}
	
}
