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
        FeaturedItemRef featureditemref = (FeaturedItemRef)((FeaturedViewHolder)view.getTag()).item;
        // Only types 1 to 3 do anything; any other type is ignored.
        if(featureditemref.item.getType() == 1)
        {
            // showDialog passes 36865 to the activity's onCreateDialog, so FeaturedApps must build
            // a dialog for that id.
            featuredApps.showDialog(36865);
            return;
        }
        if(featureditemref.item.getType() == 2)
        {
            featuredApps.openLookoutLink();
            return;
        }
        if(featureditemref.item.getType() == 3)
        {
            featuredApps.contactHelper.openUrl("http://color.example");
        }
    }
}
