/*
 * A ContentObserver on CommonData that forwards each change to whichever adapter is bound. It
 * registers on the first bind and unregisters on release.
 */
package tw.com.telvitro.sync;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.provider.HistoryContract;

/**
 * Keeps a bound list adapter current while a sync runs: each time the sync service writes its
 * counts and last sync date, the adapter is told its data changed.
 */
public final class SyncManager extends ContentObserver {

	private BaseAdapter adapter;

	public SyncManager() {
		// The main-looper handler makes onChange run on the UI thread, where notifyDataSetChanged
		// must be called.
		super(new Handler(Looper.getMainLooper()));
	}

	public void bindAdapter(BaseAdapter adapter) {
		if (this.adapter == null) {
			// Registering only while unbound lets a rebind swap the adapter without a second
			// registration; true also covers row URIs under CommonData.
			TelviTroApplication.getInstance().getContentResolver().registerContentObserver(
					HistoryContract.COMMON_DATA_CONTENT_URI, true, this);
		}
		this.adapter = adapter;
	}

	public void release() {
		if (adapter != null) {
			TelviTroApplication.getInstance().getContentResolver().unregisterContentObserver(this);
			adapter = null;
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
