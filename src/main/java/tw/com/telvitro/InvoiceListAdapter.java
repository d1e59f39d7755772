/*
 * Supplies ListView rows for a list of InvoiceItem objects, drawing each row from the item's
 * level. getView inflates a row and caches its child views in an InvoiceRowHolder stored as the
 * view's tag, or reuses a recycled row and its holder. Each call resets every widget to the
 * default look, then styles it by level: a grey row with the no-win text for -1, a plus icon for
 * 0, and for 1 to 8 a paid icon, the level name and the number split into a plain leading part and
 * a separately shown lucky part.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

final class InvoiceListAdapter extends BaseAdapter
{

	public InvoiceListAdapter(android.app.Activity owner, Context context, List items)
	{
		this.owner = owner;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	/**
	 * The row's position doubles as its id.
	 */
	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		InvoiceRowHolder holder;
		View view;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.invoice_list_item, parent, false);
			holder = new InvoiceRowHolder(this);
			holder.invoiceNumView = (TextView)view.findViewById(R.id.txtinvnum);
			holder.stateIcon = (ImageView)view.findViewById(R.id.invstate);	
			holder.lineLayout = (RelativeLayout)view.findViewById(R.id.listline);			
			holder.luckyNumView = (TextView)view.findViewById(R.id.luckynum);
			holder.levelView = (TextView)view.findViewById(R.id.luckylevel);
			view.setTag(holder);
		} else
		{
			view = convertView;
			holder = (InvoiceRowHolder) view.getTag();
		}

		InvoiceItem invoiceitem = (InvoiceItem)items.get(position);
		int level = invoiceitem.getLevel();		
		// Every widget is reset first because a recycled row still shows the previous item's icon,
		// texts, colours and background.
		holder.stateIcon.setVisibility(View.GONE);
		holder.levelView.setVisibility(View.GONE);
		holder.luckyNumView.setVisibility(View.GONE);
		holder.lineLayout.setBackgroundResource(R.color.white);
		holder.invoiceNumView.setTextColor(android.graphics.Color.BLACK);

		int res_id = 0;
		// length of the leading part that is not shown as lucky digits
		int offset = 0;
		// For levels 0 and -1 the offset stays 0, so the whole invoice number is shown.
		switch (level) {
		case -1:
			//未中獎發票
			holder.levelView.setText(R.string.invoice_unlucky);
			holder.levelView.setVisibility(View.VISIBLE);
			holder.lineLayout.setBackgroundResource(R.color.grey_color);
			holder.invoiceNumView.setTextColor(android.graphics.Color.GRAY);
			break;
		case 0:
			//未開獎=>加號
			holder.stateIcon.setImageResource(R.drawable.ic_btn_round_plus);
			holder.stateIcon.setVisibility(View.VISIBLE);			
			break;
		// Levels 1 to 3 keep three leading characters plain, then the offset grows by one per
		// level, e.g. level 7 with "12345678" shows "1234567" plain and "8" as the lucky part.
		case 1:
			//特別獎
			res_id = R.string.invoice_level_super;
			offset = 3;
			break;
		case 2:
			//特獎
			res_id = R.string.invoice_level_speical;
			offset = 3;
			break;
		case 3:
			//頭獎
			res_id = R.string.invoice_level_first;
			offset = 3;
			break;
		case 4:
			//二獎
			res_id = R.string.invoice_level_second;
			offset = 4;
			break;
		case 5:
			//三獎
			res_id = R.string.invoice_level_third;
			offset = 5;
			break;
		case 6:
			//四獎
			res_id = R.string.invoice_level_fourth;
			offset = 6;
			break;
		case 7:
			//五獎
			res_id = R.string.invoice_level_fifth;
			offset = 7;
			break;
		case 8:
			//六獎
			res_id = R.string.invoice_level_sixth;
			offset = 8;
			break;
		}
		// Only cases 1 to 8 set res_id, so a positive level is expected to fall in that range.
		if (level > 0) {
			holder.stateIcon.setImageResource(R.drawable.paid);
			holder.levelView.setText(res_id);
			holder.levelView.setVisibility(View.VISIBLE);
			holder.luckyNumView.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.VISIBLE);
		} 
		
		String leadingPart = invoiceitem.getInvoiceNumber();
    	String luckyPart = "";
    	// Splits the invoice number at offset, e.g. level 4 with "12345678" gives "1234" and "5678".
    	// The invoice number must be at least offset characters long or substring throws.
    	if (offset > 0) {
   	    	leadingPart = invoiceitem.getInvoiceNumber().substring(0, offset);
   	    	luckyPart = invoiceitem.getInvoiceNumber().substring(offset);
    	}			

		holder.invoiceNumView.setText(leadingPart);
		holder.luckyNumView.setText(luckyPart);
		
		return view;
	}

	final android.app.Activity owner;
	/**
	 * Holds the caller's list reference; getView casts each element to InvoiceItem.
	 */
	private List items;
	private LayoutInflater inflater;

}
