/*
 * Starts an InvoiceSyncTask when a start command arrives while running is false, and cancels it
 * with interruption on destroy if running is set. The service cannot be bound.
 */
package tw.com.telvitro.sync;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class InvoiceService 
	extends Service 
{
	private static final int STATE_IDLE = 0;
	private static final int STATE_RUNNING = 1;
	private static final int STATE_DONE = 2;
	private InvoiceSyncTask syncTask;
	boolean running = false;
	String limit = "30";
	public Context context;
	ContentResolver contentResolver;
	
	@Override					
	public IBinder onBind( Intent intent ) 
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		contentResolver = getApplicationContext().getContentResolver();
		context = getApplicationContext();
	}
	
	@Override
	public void onDestroy()
	{
		if( running )
			syncTask.cancel( true );
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		if( !running )
		{
			// A new task is built on each start because an AsyncTask instance can be executed only
			// once; the task receives this service.
			syncTask = new InvoiceSyncTask( this );
			syncTask.execute();
		}
		return super.onStartCommand( intent, flags, startId );
	}
	
}
