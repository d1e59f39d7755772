/*
 * Single callback that carries the setup outcome as a flag.
 */
package tw.com.telvitro.billing;

/** Hears whether the billing helper could connect to a store that supports billing. */
public interface SetupListener {
	void onSetupFinished(boolean ok);
}
