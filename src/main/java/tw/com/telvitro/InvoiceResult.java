/*
 * Holds the lists by reference, with no copying or checking; keeping pages and groups the same
 * size is up to the caller.
 */
package tw.com.telvitro;

import java.util.List;

/**
 * InvoiceNotify's pages (terms) and groups (the invoices of each term), index-aligned.
 */
final class InvoiceResult {
	public final List<String> pages;
	public final List<List<InvoiceItem>> groups;
	final InvoiceNotify owner;

	InvoiceResult(InvoiceNotify owner, List<String> pages, List<List<InvoiceItem>> groups) {
		this.owner = owner;
		this.pages = pages;
		this.groups = groups;
	}
}
