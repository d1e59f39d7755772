/*
 * Builds a labelled menu entry from the draws icon and the draw tooltip text, inflated through the
 * presenter's inflater. Tapping it starts the invoice list screen through OpenInvoiceListListener.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

public final class DrawMenuItem
{
    private Drawable drawable;
    private View view;

    public DrawMenuItem(final ResultPresenter handler, Activity activity)
    {
    	drawable =
            activity.getResources().getDrawable(R.drawable.menu_draws);

    	// Only the presenter's inflater is used here, and the presenter is not stored.
    	view = UiUtils.createMenuItemView(handler.inflater,
                activity.getText(R.string.toolbar_tip_draw).toString(),
                drawable);

        view.setOnClickListener(new OpenInvoiceListListener(this, activity));
    }
    
    public final View getView()
    {
        return view;
    }
}
