/*
 * Runs each AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR, passing its arguments through, so several
 * tasks started this way can run at once.
 */
package tw.com.telvitro.common.executor;

import android.annotation.TargetApi;
import android.os.AsyncTask;

@TargetApi(11)
public final class HoneycombAsyncTaskExecInterface 
	implements AsyncTaskExecInterface 
{
	
	@Override
	public final void execute(AsyncTask task, Object ... args)
	{
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, args );
	}
	
}
