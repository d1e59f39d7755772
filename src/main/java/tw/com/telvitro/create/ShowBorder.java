/*
 * Shows the show_border layout with its action bar set up by UiUtils, then fills grid_view from a
 * BorderAdapter and sends item taps to a BorderItemClickListener built with this activity.
 */
package tw.com.telvitro.create;

import android.os.Bundle;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;

import tw.com.telvitro.BorderAdapter;
import tw.com.telvitro.R;
import tw.com.telvitro.ui.UiUtils;

public class ShowBorder
	extends SherlockActivity
{	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.show_border );
		UiUtils.setupActionBar( this, this.getSupportActionBar(), 0, false );
		
		GridView gridView = ( GridView )this.findViewById( R.id.grid_view );
		gridView.setAdapter( new BorderAdapter( this ) );
		gridView.setOnItemClickListener( new BorderItemClickListener( this ) );		
	}
	
}
