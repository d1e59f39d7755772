package tw.com.telvitro;

import java.util.List;

/**
 * Pairs an invoice list with a winner list for the owning InvoiceList.
 */
final class InvoiceLists
{
	public InvoiceLists(InvoiceList invoicelist, List list, List list1)
	{
		owner = invoicelist;
		invoiceList = list;		
		winnerList = list1;
	}

	public List invoiceList;
	public List winnerList;
	final InvoiceList owner;
}
