/*
 * Shows the splash layout, then on every start opens an analytics session, launches TelviTro and
 * finishes so the splash is not left on the back stack.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tw.com.telvitro.ui.UiUtils;

public class Splash extends Activity {
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
	}
    
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
		
		// The launch happens in onStart rather than onCreate, so the session opened just above is
		// already running when TelviTro starts.
		startActivity(new Intent(this, TelviTro.class));
		finish();		
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
