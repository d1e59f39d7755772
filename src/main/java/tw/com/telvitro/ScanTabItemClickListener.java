/*
 * Routes taps on rows of the scan list to activities. It takes the row's ScanTabEntry from the
 * holder in the view's tag, and the entry's item type, 1 to 4, chooses which activity to start by
 * class name. After each launch, that same class name is recorded as a page view and the tracker
 * dispatches at once. Any other type starts nothing and tracks nothing.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.demo.CameraShot;
import tw.com.telvitro.demo.ScreenshotDemo;

final class ScanTabItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ScanTab tab;

    ScanTabItemClickListener(ScanTab scantab)
    {
        tab = scantab;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The entry comes from the row's holder and not from the position, so the view's tag must
        // be a ScanTabViewHolder whose item is a ScanTabEntry.
        ScanTabViewHolder scantabviewholder = (ScanTabViewHolder)view.getTag();
        ScanTabEntry scantabentry = (ScanTabEntry)scantabviewholder.item;
        if(scantabentry.item.getType() == 1)
        {
            tw.com.telvitro.ui.UiUtils.launchActivityFromContext(view.getContext(), CameraActivity.class.getName());
            // Tracking runs after the launch is requested, and it uses the launched class name as
            // the page name.
            tab.tracker.trackPageView(CameraActivity.class.getName());
            tab.tracker.dispatch();
            return;
        }
        if(scantabentry.item.getType() == 2)
        {
            tw.com.telvitro.ui.UiUtils.launchActivityFromContext(view.getContext(), KeyinActivity.class.getName());
            tab.tracker.trackPageView(KeyinActivity.class.getName());
            tab.tracker.dispatch();
            return;
        }
        if(scantabentry.item.getType() == 3)
        {
            tw.com.telvitro.ui.UiUtils.launchActivityFromContext(view.getContext(), ScreenshotDemo.class.getName());
            tab.tracker.trackPageView(ScreenshotDemo.class.getName());
            tab.tracker.dispatch();
            return;
        }
        if(scantabentry.item.getType() == 4)
        {
            tw.com.telvitro.ui.UiUtils.launchActivityFromContext(view.getContext(), CameraShot.class.getName());
            tab.tracker.trackPageView(CameraShot.class.getName());
            tab.tracker.dispatch();
        }
    }
}
