/*
 * Click handler that asks the presenter to show the owner's product name, then copies the owner's
 * text through its clipboard when that text is non-empty.
 */
package tw.com.telvitro.menu;

import android.view.View;

import tw.com.telvitro.ui.ResultPresenter;

final class PanelClickListener implements View.OnClickListener {
	final ResultPresenter handler;
	final ProductNameMenuItem owner;
	
	PanelClickListener(ProductNameMenuItem owner, ResultPresenter handler){
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View view){
		handler.showItem(owner.productName);
		
		// A null or empty text skips the copy, but the item is still shown.
		if(owner.text != null && owner.text.length() > 0) {
			owner.clipboard.copy(owner.text);
		}
	}
}
