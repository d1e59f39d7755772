/*
 * A preference row holding a SeekBar whose range is max, 100 by default. The bar's position is
 * read from the store's sound volume on every bind, and user drags are written back to the store.
 * initialize must be called to supply the widget layout that contains R.id.seekbar.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import tw.com.telvitro.R;

/**
 * A preference row with a seek bar; its value lives in the SettingsStore it is given.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private int max = 100;
	private SettingsStore store;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize() {
		setWidgetLayoutResource(R.layout.seekbar_preference);
	}

	public void setMax(int max) {
		this.max = max;
		// notifyChanged makes the row rebind, so the bar picks up the new range.
		notifyChanged();
	}

	public void setListener(SettingsStore store) {
		this.store = store;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar);
		// The listener is removed while max and progress are set, then added back, so these
		// settings by code do not reach onProgressChanged.
		bar.setOnSeekBarChangeListener(null);
		bar.setMax(max);
		if (store != null) {
			bar.setProgress(store.getSoundVolume());
		}
		bar.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user drags are kept. With no store, the bar moves but nothing is saved.
		if (fromUser && store != null) {
			store.setSoundVolume(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}
}
