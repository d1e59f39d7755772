/*
 * Each upload starts its own thread with a fresh ApiClient and discards the server's reply.
 */
package tw.com.telvitro.api;

/**
 * Sends a member form to the API server off the UI thread.
 */
public final class MemberUploader {

	public void upload(final ApiRequest request) {
		new Thread() {
			@Override
			public void run() {
				new ApiClient().request(request);
			}
		}.start();
	}
}
