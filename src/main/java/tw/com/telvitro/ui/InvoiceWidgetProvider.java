/*
 * Fills the invoice widget with the winning invoices read from InvoiceProvider and wires its scan
 * and notify buttons. loadPrizes queries the invoices, counts the rows with a prize type and
 * leaves their joined text in prizeText. onReceive and onUpdate both call it and show the winner
 * image and text when the count is above 0, otherwise the list text and the plain image. onReceive
 * starts InvoiceService on the update action and always ends by pushing fresh views to every
 * instance through onUpdate.
 */
package tw.com.telvitro.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.InvoiceNotify;
import tw.com.telvitro.R;
import tw.com.telvitro.provider.InvoiceProvider;

public class InvoiceWidgetProvider 
	extends AppWidgetProvider 
{	
	private int[] prizeImageIds = 
	{
		R.id.invprize_img 
	};
	public ContentResolver contentResolver;
	/**
	 * Index 0 is shown when no invoice has won, index 1 when at least one has.
	 */
	private int[] prizeImages = 
	{
		R.drawable.new_prize_dark,
		R.drawable.new_prize_winner
	};
	/**
	 * Set through loadPrizes, prizeCount from its return value and prizeText as a side effect, so
	 * prizeText matches the count only right after a call.
	 */
	int prizeCount = 0;
	String limit = "30";
	String prizeText = "";
	
	private int loadPrizes( Context context )
	{
		contentResolver = context.getContentResolver();
		Cursor cursor = null;
		List<String> prizes = null;
		int count = 0;
		try
		{
			prizes =  new ArrayList<String>();
			prizes.clear();
			
			// The limit is appended to the sort order, so at most limit rows (30) are read, lowest
			// NO first.
			cursor = this.contentResolver.query( InvoiceProvider.INVOICE_URI, InvoiceProvider.INVOICE_COLUMNS, null, null, "NO asc limit " + limit );
			if( cursor != null )
			{
				// On an empty cursor moveToFirst leaves it after the last row, so the loop body
				// never runs and the count stays 0.
				cursor.moveToFirst();
				String prizeDesc = "";
				while( !cursor.isAfterLast() )
				{
					// Columns are read by position: 1 is the invoice number and 7 the prize type.
					String invoiceNumber = cursor.getString( 1 );
					int prizeType = cursor.getInt( 7 );
					
					// Prize types 0 and -1 are treated as not winning and are neither counted nor
					// listed.
					if( prizeType != 0 && prizeType != -1 )
					{
						count++;
						if( prizeType == 1 )
							prizeDesc = context.getString( R.string.invoice_level_super );
						else if( prizeType == 2 )
							prizeDesc = context.getString( R.string.invoice_level_speical );
						else if( prizeType == 3 )
							prizeDesc = context.getString( R.string.invoice_level_first );
						else if( prizeType == 4 )
							prizeDesc = context.getString( R.string.invoice_level_second );
						else if( prizeType == 5 )
							prizeDesc = context.getString( R.string.invoice_level_third );
						else if( prizeType == 6 )
							prizeDesc = context.getString( R.string.invoice_level_fourth );
						else if( prizeType == 7 )
							prizeDesc = context.getString( R.string.invoice_level_fifth );
						else if( prizeType == 8 )
							prizeDesc = context.getString( R.string.invoice_level_sixth );
						
						// Each winner adds "<invoiceNumber> ( <level> ) ", with no separator between
						// entries.
						prizes.add( invoiceNumber + " ( " + prizeDesc + " ) " );
					}
					cursor.moveToNext();
				}
			}
		}
		catch( IllegalArgumentException ex )
		{
			// Any exception while reading resets the count to 0, so callers fall back to the list
			// text and the plain image.
			count = 0;
			if( cursor != null && !cursor.isClosed() )
				cursor.close();
		}
		catch( ParseException ex )
		{
			count = 0;
			if( cursor != null && !cursor.isClosed() )
				cursor.close();
		}
		catch( Exception ex )
		{
			count = 0;
			if( cursor != null && !cursor.isClosed() )
				cursor.close();
		}
		finally
		{
			// The cursor is closed here on every path, including normal completion.
			if( cursor != null && !cursor.isClosed() )
				cursor.close();
		}
		
		// With winners 12345678 of type 3 and 87654321 of type 6, prizeText becomes 12345678 (
		// first-level text ) 87654321 ( sixth-level text ) with a trailing space.
		prizeText = "";
		for( int i = 0;i < prizes.size(); i++ )
			prizeText += prizes.get( i );
		
		return count;
	}
	
	@Override
	public void onReceive( Context context, Intent intent )
	{
		// AppWidgetProvider.onReceive dispatches the standard widget actions, so an update action
		// also reaches onUpdate here, before the code below runs.
		super.onReceive( context, intent );
		// On the periodic update the service checks the stored invoices; it ends with the
		// broadcast that refreshes the prizes.
		if( AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals( intent.getAction() ) )
			context.startService( new Intent( context, tw.com.telvitro.sync.InvoiceService.class ) );
		RemoteViews views = new RemoteViews( context.getPackageName(), R.layout.invoice_widget );
		prizeCount = this.loadPrizes( context );
		
		if( "tw.telvitro.invprize.widget".equals( intent.getAction() ) )
		{
			if( prizeCount > 0 )
			{
				views.setTextViewText( R.id.invshow_all, prizeText );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[1] );
			}
			else
			{
				views.setTextViewText( R.id.invshow_all, context.getString( R.string.invoice_widget_list ) );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[0] );
			}
		}
		else
		{
			if( prizeCount > 0 )
			{
				views.setTextViewText( R.id.invshow_all, prizeText );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[1] );
			}
			else
			{
				views.setTextViewText( R.id.invshow_all, context.getString( R.string.invoice_widget_list ) );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[0] );
			}
		}
		
		// Updates every instance of this provider through onUpdate, which keeps their click intents.
		AppWidgetManager manager = AppWidgetManager.getInstance( context );
		onUpdate( context, manager, manager.getAppWidgetIds( new ComponentName( context, InvoiceWidgetProvider.class ) ) );
	}
	
	@Override
	public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds )
	{
		// Each widget id repeats the provider query through loadPrizes, so n instances mean n
		// queries.
		for( int widgetId : appWidgetIds )
		{
            RemoteViews views = new RemoteViews( context.getPackageName(), R.layout.invoice_widget );
            
			prizeCount = this.loadPrizes( context );
			if( prizeCount > 0 )
			{
				views.setTextViewText( R.id.invshow_all, prizeText );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[1] );
			}
			else
			{
				views.setTextViewText( R.id.invshow_all, context.getString( R.string.invoice_widget_list ) );
				views.setImageViewResource( this.prizeImageIds[0], this.prizeImages[0] );
			}

			
			// Both buttons use request code 0, but the scan intent carries an action and the
			// notify intent a component, so they remain distinct PendingIntents.
			Intent intent = new Intent( IntentActions.SCAN_ACTION );
			intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
			views.setOnClickPendingIntent( R.id.scan_btn, PendingIntent.getActivity( context, 0, intent, 0 ) );
			
			Intent notifyIntent = new Intent( context, InvoiceNotify.class );
			views.setOnClickPendingIntent( R.id.invnotify_btn, PendingIntent.getActivity( context, 0, notifyIntent, 0 ) );
			
			// Replaces this instance's whole view, so the text, the image and both click intents
			// must be set on every pass.
			appWidgetManager.updateAppWidget( widgetId, views );
		}
	}
}
