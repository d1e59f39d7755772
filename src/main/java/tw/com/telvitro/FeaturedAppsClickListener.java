/*
 * Click handler that starts the FeaturedApps activity by its class name, launching it from the
 * clicked view's own context.
 */
package tw.com.telvitro;

import android.view.View;

final class FeaturedAppsClickListener
    implements android.view.View.OnClickListener
{

    final ScanTab tab;

    FeaturedAppsClickListener(ScanTab scantab)
    {
        tab = scantab;
    }

    @Override
    public final void onClick(View view)
    {
        tw.com.telvitro.ui.UiUtils.launchActivityFromContext(view.getContext(), FeaturedApps.class.getName());
    }
}
