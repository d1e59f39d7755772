/*
 * Gives every instance of the launcher widget five buttons, each opening an activity: the main
 * screen, scan, share, profile and history. Scan and share are reached through IntentActions
 * action strings, the others by class.
 */
package tw.com.telvitro.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import tw.com.telvitro.HistoryTab;
import tw.com.telvitro.TelviTro;
import tw.com.telvitro.R;
import tw.com.telvitro.create.MyProfile;

public class QMarkWidgetProvider 
	extends AppWidgetProvider 
{
	@Override
	public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds )
	{
		for( int widgetId : appWidgetIds )
		{
            RemoteViews views = new RemoteViews( context.getPackageName(), R.layout.qmapp_widget );
            
            Intent mainIntent = new Intent( context, TelviTro.class );
            mainIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
            // All five PendingIntents use request code 0 yet stay separate because their intents
            // differ in action or component; only this one passes FLAG_UPDATE_CURRENT, so a
            // matching existing PendingIntent is updated rather than reused as it is.
            views.setOnClickPendingIntent( R.id.icon_btn, PendingIntent.getActivity( context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT ) );
            
        	Intent scanintent = new Intent( IntentActions.SCAN_ACTION );
        	scanintent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  );
        	views.setOnClickPendingIntent( R.id.scan_btn, PendingIntent.getActivity( context, 0, scanintent, 0 ) );
        	
        	Intent shareintent = new Intent( IntentActions.SHARE_ACTION );
        	shareintent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  );
        	views.setOnClickPendingIntent( R.id.share_btn, PendingIntent.getActivity( context, 0, shareintent, 0 ) );

        	Intent profileintent = new Intent( context, MyProfile.class );
        	profileintent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  );
        	views.setOnClickPendingIntent( R.id.profile_btn, PendingIntent.getActivity( context, 0, profileintent, 0 ) );
        	
        	Intent historyintent = new Intent( context, HistoryTab.class );
        	historyintent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP  );
        	views.setOnClickPendingIntent( R.id.history_btn, PendingIntent.getActivity( context, 0, historyintent, 0 ) );
        	
			// Pushes the full view for this id; the loop repeats the same setup for each id passed
			// in.
			appWidgetManager.updateAppWidget( widgetId, views );
		}
	}
}
