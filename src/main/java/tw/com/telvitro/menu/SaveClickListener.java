/*
 * Click handler that starts an asynchronous save of a scan through its ScanResultSaver.
 */
package tw.com.telvitro.menu;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final ScanResultSaver owner;
	
	private SaveClickListener(ScanResultSaver saver) {
		this.owner = saver;
	}
	
	@Override
	public final void onClick(View v) {
		owner.saveAsync();			
		
	}
}
