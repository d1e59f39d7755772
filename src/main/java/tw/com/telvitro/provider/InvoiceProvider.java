/*
 * Gives the invoice and history URIs invoice names and fixes the column list that invoice readers
 * index by position, with NULL expressions holding the positions.
 */
package tw.com.telvitro.provider;

import android.net.Uri;

/**
 * The invoice and history URIs under their other names (the provider is HistoryProvider).
 */
public final class InvoiceProvider {
	public static final Uri INVOICE_URI = HistoryContract.INVOICE_CONTENT_URI;
	public static final Uri HISTORY_URI = HistoryContract.HISTORY_CONTENT_URI;
	/**
	 * The column layout the invoice readers index: NO, number, term, date, amount, two more
	 * strings, status. TWeInvoice has no date or amount columns, so those read as null.
	 */
	public static final String[] INVOICE_COLUMNS = { HistoryContract.INVOICE_NO, HistoryContract.INVOICE_KEY,
			HistoryContract.INVOICE_TERM, "NULL", "NULL", "NULL", "NULL", HistoryContract.INVOICE_STATUS };

	/**
	 * Holds only constants and is never instantiated.
	 */
	private InvoiceProvider() {
	}
}
