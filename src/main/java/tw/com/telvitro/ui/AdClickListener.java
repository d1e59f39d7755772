/*
 * Click handler for the house-ad area. The index given at construction selects an entry of
 * UiUtils.adUrls, which is passed to ActionHelper.openUrl on every click.
 */
package tw.com.telvitro.ui;

import android.view.View;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.services.ActionHelper;

final class AdClickListener implements android.view.View.OnClickListener {

    final ActivityHelper act;
    final int index;

    AdClickListener(ActivityHelper helper, int index) {
        act = helper;
        // Must be a valid index into UiUtils.adUrls, or onClick throws
        // ArrayIndexOutOfBoundsException.
        this.index = index;
    }

    @Override
    public final void onClick(View v) {

        (new ActionHelper(act)).openUrl(UiUtils.adUrls[index]);
    }
}
