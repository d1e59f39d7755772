/*
 * AsyncTask whose background step loads nothing itself. It only posts an AdShowRunnable to the
 * activity's UI thread, because views may only be changed there.
 */
package tw.com.telvitro.ui;

import android.os.AsyncTask;

import tw.com.telvitro.ActivityHelper;

final class AdLoadTask extends AsyncTask {

    final ActivityHelper act;

    AdLoadTask(ActivityHelper helper) {
        act = helper;
    }

    private String showAdOnUiThread() {
        act.runOnUiThread(new AdShowRunnable(this));
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      act.runOnUiThread(new AdShowRunnable(this));
      return null;
    }
}
