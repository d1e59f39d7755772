/*
 * Handles taps on rows of the featured apps list. It reads the row's item from the view holder
 * stored in the view's tag and picks an action by the item's type: a dialog, a link opened by
 * FeaturedApps, or a fixed URL. Any other type does nothing.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

final class FeaturedAppsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FeaturedApps featuredApps;

    FeaturedAppsItemClickListener(FeaturedApps featuredapps)
    {
        featuredApps = featuredapps;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The tag must be a FeaturedViewHolder whose item is a FeaturedItemRef, or a cast here
        // throws ClassCastException.
        FeaturedItemRef itemRef = (FeaturedItemRef)((FeaturedViewHolder)view.getTag()).item;
        if(itemRef.item.getType() == FeaturedApps.TYPE_LOOKOUT)
        {
            // FeaturedApps.onCreateDialog builds the Lookout dialog for this id.
            featuredApps.showDialog(FeaturedApps.DIALOG_MARKET);
            return;
        }
        if(itemRef.item.getType() == FeaturedApps.TYPE_LOOKOUT_LINK)
        {
            featuredApps.openLookoutLink();
            return;
        }
        if(itemRef.item.getType() == FeaturedApps.TYPE_COLOR)
        {
            // The URL is a fixed string, so it does not depend on the tapped row.
            featuredApps.contactHelper.openUrl("http://color.example");
        }
    }
}
