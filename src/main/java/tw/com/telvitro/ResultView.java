/*
 * Shows one decoded barcode result. onCreate copies the barcode type, the decoded text and the
 * FROM_HISTORY and REOPEN_VIEW flags from the launching intent into a ResultPresenter, and it
 * closes at once if renderResult returns false. The back key and teardown are delegated to the
 * presenter, and onStart and onStop bracket a UiUtils session.
 */
package tw.com.telvitro;

import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.maps.MapActivity;

import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Display decoded barcode string.
 */
public class ResultView extends MapActivity {
	ResultPresenter presenter;
	private String decodeString = null;
	private String barcodeType = null;
	private boolean fromHistory = false;
	private boolean reopenView = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Swallow the back key unless the presenter lets the view close.
			if (!presenter.goBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.decode_result);
		Bundle extras = getIntent().getExtras();
		// Without extras, the presenter receives null strings and false flags.
		if (extras != null) {
			barcodeType = extras.getString("BARCODE_TYPE");
			decodeString = extras.getString("DECODE_STRING");
			fromHistory = extras.getBoolean("FROM_HISTORY");
			reopenView = extras.getBoolean("REOPEN_VIEW");
		}
		presenter = new ResultPresenter(this);
		presenter.setSource(barcodeType, decodeString, fromHistory, reopenView, "");
		if (!presenter.renderResult()) {
			finish();
		}
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		presenter.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the shared toast so that it does not stay on screen after the view pauses.
		if (UiUtils.toast != null) {
			UiUtils.toast.cancel();
		}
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
