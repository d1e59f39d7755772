package tw.com.telvitro.ui;

import android.view.View;

/**
 * Base click listener tied to a ViewHolder. Its onClick does nothing; subclasses supply onAction.
 */
public abstract class ItemClickListener implements View.OnClickListener {
	private ViewHolder holder;
	
	public ItemClickListener(ViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	public abstract void onAction();
}
