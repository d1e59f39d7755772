/*
 * Caches one invoice row's child views so InvoiceListAdapter.getView looks them up only once per
 * inflated row.
 */
package tw.com.telvitro;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class InvoiceRowHolder
{
	TextView levelView;
	TextView invoiceNumView;
	ImageView stateIcon;	
	RelativeLayout lineLayout;
	TextView luckyNumView;
	final InvoiceListAdapter owner;

	InvoiceRowHolder(InvoiceListAdapter invoicelistadapter)
	{
		owner = invoicelistadapter;
	}
}
