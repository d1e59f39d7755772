package tw.com.telvitro;

/**
 * One invoice with its prize text and level. InvoiceListAdapter reads the level as -1 no win, 0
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
		prize = "";
		detail = "";
		checked = false;
		level = 0;
		number = no;
		prize = invoiceNumber;
		detail = term;
		level = status;
	}

	public InvoiceItem(android.app.Activity notify, String no, String invoiceNumber, String term, String date,
			String amount, String s5, String s6, int status)
	{
		owner = notify;
		number = no;
		prize = invoiceNumber;
		detail = term;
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
		return prize;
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
	
	public String getPrize() {
		return prize;
	}
	
	public int getLevel() {
		return level;
	}

	private String getDetail()
	{
		return detail;
	}

	private String number;
	private String prize;
	private String detail;
	private boolean checked;
	final android.app.Activity owner;
	private int level;
	private String date;
	private String amount;
}
