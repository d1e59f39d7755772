/*
 * Callback for the two outcomes of a sign-in, success or cancel.
 */
package tw.com.telvitro.facebook;

/**
 * Told how a Facebook sign-in ended.
 */
public interface FacebookLoginListener {

	void onSuccess();

	void onCancel();
}
