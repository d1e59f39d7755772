/*
 * Shows the help screen and shows the no-autofocus note only when the application reports no
 * autofocus. The action-bar home item closes the screen. Other menu items go to the superclass.
 * onStart and onStop open and close a Flurry session.
 */
package tw.com.telvitro.barcodereader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.view.MenuItem;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

public class ShowHelp extends ActivityHelper {
	TextView noAutoFocusView;
		
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.showhelp);  
        UiUtils.setupActionBar (this, this.getSupportActionBar(), 0, false);
        this.noAutoFocusView = (TextView) findViewById(R.id.noaf);
        // The check runs once in onCreate, so the note's visibility is not updated on resume.
        if (TelviTroApplication.getInstance().hasAutoFocus()) {
        	this.noAutoFocusView.setVisibility(View.GONE);
        } else {
        	this.noAutoFocusView.setVisibility(View.VISIBLE);
        }
	}	
	
	@Override
   public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes and returns true, while any other item returns whatever the superclass
		// decides.
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;

	}
	
	@Override
	protected void onResume() {
      super.onResume();
   }
	
	@Override
	protected void onStart() {
		super.onStart();
		UiUtils.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UiUtils.endFlurrySession(this);
	}
}
