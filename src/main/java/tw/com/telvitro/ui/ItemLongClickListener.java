package tw.com.telvitro.ui;

import android.view.View;

/**
 * Base long-click listener tied to a ViewHolder. onLongClick returns true, which tells Android the
 * press was consumed, so no ordinary click follows. Subclasses supply onAction.
 */
public abstract class ItemLongClickListener implements View.OnLongClickListener {
	private ViewHolder holder;
	
	public ItemLongClickListener(ViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
	public abstract void onAction();
}
