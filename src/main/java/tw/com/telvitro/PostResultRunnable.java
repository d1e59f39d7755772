package tw.com.telvitro;

final class PostResultRunnable
	implements Runnable
{

	PostResultRunnable(FetchPageTask task, String result)
	{
		this.task = task;
		this.result = result;
	}

	/**
	 * Hands the fetched text, which may be null or empty, to the owner's setLotteryWinner.
	 */
	public final void run()
	{
		task.owner.setLotteryWinner(result);
	}

	final FetchPageTask task;
	final String result;
}
