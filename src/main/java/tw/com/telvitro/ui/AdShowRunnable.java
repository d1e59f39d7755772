package tw.com.telvitro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import tw.com.telvitro.R;

/**
 * Fills the ad frame to full width and shows it. It then places a banner AdView inside the
 * admobarea layout, registers the activity as its AdListener, and requests an ad. It does on the
 * UI thread what the unpurchased branch of UiUtils.showAdMobArea does, except that it does not
 * remove existing child views first.
 */
final class AdShowRunnable implements Runnable {

    final AdLoadTask task;

    AdShowRunnable(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FrameLayout frameLayout = (FrameLayout) task.act.findViewById(R.id.adframe);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(param);
        frameLayout.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) task.act.findViewById(R.id.admobarea);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);


        AdView adView = new AdView(task.act, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        adView.setVisibility(View.VISIBLE);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The activity receives the banner's load and failure callbacks.
        adView.setAdListener(task.act);
        layout.addView(adView);
        layout.setVisibility(View.VISIBLE);

        // The request is sent only after the view is attached and visible, so a returned ad has
        // somewhere to render.
        adView.loadAd(new AdRequest());
    }
}
