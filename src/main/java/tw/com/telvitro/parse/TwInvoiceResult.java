/*
 * Holds the invoice number, date range and period produced by TwInvoiceParser, and renders the
 * number and date as a delimited string. The period is only returned by getInvoicePeriod.
 */
package tw.com.telvitro.parse;

import tw.com.telvitro.R;

public final class TwInvoiceResult extends ParsedResult
{
  private String invoiceDate;
  private String invoiceNumber;
  private String invoicePeriod;

  protected TwInvoiceResult(String invoiceNumber, String invoiceDate, String invoicePeriod)
  {
    super(ContentType.TW_INVOICE);
    this.invoiceNumber = invoiceNumber;
    this.invoiceDate = invoiceDate;
    this.invoicePeriod = invoicePeriod;
  }

  private String getInvoiceDate()
  {
    return this.invoiceDate;
  }

  public final String getInvoiceNumber()
  {
    return this.invoiceNumber;
  }

  public final String getInvoicePeriod()
  {
    return this.invoicePeriod;
  }

  @Override
  public final String buildContent()
  {
    // A blank number or date is left out. Unlike VCardResult, no space follows the ';' after each
    // numeric prefix, and every entry, the last one included, ends with "##########".
    String content = "";
    if ((this.invoiceNumber != null) && (!this.invoiceNumber.trim().equals("")))
      content = "2131427385;" + this.invoiceNumber.trim() + "##########";
    return (this.invoiceDate != null) && (!this.invoiceDate.trim().equals("")) ? content + "2131427384;" + this.invoiceDate.trim() + "##########" : content;
  }

  @Override
  public final int getTitleRes()
  {
    return R.string.msg_Title_TWUniInvoice;
  }
}
