package tw.com.telvitro;

final class PostResultRunnable
	implements Runnable
{

	PostResultRunnable(FetchPageTask fetchpagetask, String s)
	{
		task = fetchpagetask;
		result = s;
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
