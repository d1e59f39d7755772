/*
 * Shows an initially empty list through a VipListAdapter and calls UiUtils.startFlurrySession and
 * endFlurrySession as the activity starts and stops.
 */
package tw.com.telvitro;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.ui.UiUtils;

public class VipTab extends ListActivity {
	
    private List items;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tab);
        // The adapter gets this same list object, which starts empty.
        items = new ArrayList();
        setListAdapter(new VipListAdapter(VipTab.this, this, items));
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	UiUtils.startFlurrySession(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
