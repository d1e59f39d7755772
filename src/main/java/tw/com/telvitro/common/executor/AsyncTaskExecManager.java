/*
 * Creates a ServiceRegistry for AsyncTaskExecInterface with a default implementation, and
 * registers the thread-pool implementation by class name under 11.
 */
package tw.com.telvitro.common.executor;

import tw.com.telvitro.common.ServiceRegistry;

public final class AsyncTaskExecManager 
	extends ServiceRegistry 
{	
	public AsyncTaskExecManager()
	{
		super( AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface() );
		this.register( 11, "tw.com.telvitro.common.executor.HoneycombAsyncTaskExecInterface" );
	}
	
}
