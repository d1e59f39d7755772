/*
 * Hosts KeyinFragment in this activity's fragment container, and opens an analytics session in
 * onStart that onStop closes.
 */
package tw.com.telvitro;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import tw.com.telvitro.ui.UiUtils;

/**
 * Hosts the key-in fragment.
 */

public class KeyinActivity extends SherlockFragmentActivity {

	/**
	 * Places the key-in fragment into the fragment container.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		FragmentTransaction transaction;
		
		transaction = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the container, so each run of onCreate leaves a
		// single key-in fragment tagged "keyin".
		transaction.replace(R.id.fragment_container, new KeyinFragment(), "keyin");
		transaction.commit();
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
