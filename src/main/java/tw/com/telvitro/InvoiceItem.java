package tw.com.telvitro;

/**
 * One invoice with its number, term and level. InvoiceListAdapter reads the level as -1 no win, 0
 * not yet drawn, and 1 to 8 prize levels. InvoiceNotify names the same fields no, invoice number,
 * term and status.
 */
final class InvoiceItem
{

	public InvoiceItem(InvoiceList invoicelist, String no, String invoiceNumber, String term, int status)
	{
		owner = invoicelist;
		// These defaults are overwritten by the arguments just below.
		number = "-1";
		this.invoiceNumber = "";
		this.term = "";
		checked = false;
		level = 0;
		number = no;
		this.invoiceNumber = invoiceNumber;
		this.term = term;
		level = status;
	}

	public InvoiceItem(android.app.Activity notify, String no, String invoiceNumber, String term, String date,
			String amount, String unused5, String unused6, int status)
	{
		owner = notify;
		number = no;
		this.invoiceNumber = invoiceNumber;
		this.term = term;
		this.date = date;
		this.amount = amount;
		level = status;
	}

	public String getNo()
	{
		return number;
	}

	public String getInvoiceNumber()
	{
		return invoiceNumber;
	}

	public String getDate()
	{
		return date;
	}

	public String getAmount()
	{
		return amount;
	}

	public int getStatus()
	{
		return level;
	}

	public void setStatus(int i)
	{
		level = i;
	}

	public String getNumber()
	{
		return number;
	}
	
	public void setLevel(int i) {
		level = i;
	}
	
	public int getLevel() {
		return level;
	}

	private String getTerm()
	{
		return term;
	}

	private String number;
	private String invoiceNumber;
	private String term;
	private boolean checked;
	final android.app.Activity owner;
	private int level;
	private String date;
	private String amount;
}
