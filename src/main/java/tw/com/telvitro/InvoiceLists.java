package tw.com.telvitro;

import java.util.List;

/**
 * Pairs an invoice list with a winner list for the owning InvoiceList.
 */
final class InvoiceLists
{
	public InvoiceLists(InvoiceList invoicelist, List<String> list, List<List<InvoiceItem>> list1)
	{
		owner = invoicelist;
		invoiceList = list;		
		winnerList = list1;
	}

	public List<String> invoiceList;
	public List<List<InvoiceItem>> winnerList;
	final InvoiceList owner;
}
