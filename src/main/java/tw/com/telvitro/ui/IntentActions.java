/*
 * Holds the intent action strings as constants, and the private constructor keeps the class from
 * being instantiated.
 */
package tw.com.telvitro.ui;

/**
 * Actions the main screen and the invoice screens answer (see the manifest).
 */
public final class IntentActions {
	public static final String SCAN_ACTION = "tw.com.telvitro.SCAN";
	public static final String SHARE_ACTION = "tw.com.telvitro.CREATE";
	public static final String INVOICE_ACTION = "tw.com.telvitro.INVOICE";

	private IntentActions() {
	}
}
