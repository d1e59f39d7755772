package tw.com.telvitro.menu;

import android.view.View;

import tw.com.telvitro.ui.ResultView2;

final class PanelClickListener implements View.OnClickListener {
	final ResultView2 handler;
	final MenuOwner owner;
	
	PanelClickListener(MenuOwner parent, ResultView2 h){
		this.owner = parent;
		this.handler = h;
	}
	
	@Override
	public final void onClick(View view){
		handler.showItem(owner.item);
		
		// Copies only non-empty text; the item is shown either way.
		if(owner.text != null && owner.text.length() > 0) {
			owner.actions.copy(owner.text);
		}
	}
}
