package tw.com.telvitro;

import java.util.List;

/**
 * Pairs the terms with their invoice groups (index-aligned) for the owning InvoiceList.
 */
final class InvoiceLists
{
	public InvoiceLists(InvoiceList owner, List<String> terms, List<List<InvoiceItem>> groups)
	{
		this.owner = owner;
		this.terms = terms;
		this.groups = groups;
	}

	public List<String> terms;
	public List<List<InvoiceItem>> groups;
	final InvoiceList owner;
}
