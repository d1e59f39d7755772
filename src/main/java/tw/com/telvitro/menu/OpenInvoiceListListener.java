/*
 * Click handler that starts the InvoiceList activity, named by its class name, from the activity
 * given at construction.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.view.View;

import tw.com.telvitro.InvoiceList;
import tw.com.telvitro.ui.UiUtils;

final class OpenInvoiceListListener implements View.OnClickListener {
	
	final DrawMenuItem owner;
	final Activity activity;
	
	OpenInvoiceListListener(DrawMenuItem owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
				
	}
	
	@Override
	public final void onClick(View view) {
		// The target is passed as a class name string, not a Class.
		UiUtils.launchActivity(activity, InvoiceList.class.getName());
	}

}
