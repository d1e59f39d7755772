/*
 * Abstract receiver for a single reply string, handed whole to onResult.
 */
package tw.com.telvitro.facebook;

/**
 * Gets the reply text of a Graph request; it is called off the UI thread.
 */
public abstract class FacebookRequestCallback {

	public abstract void onResult(String value);
}
