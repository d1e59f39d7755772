/*
 * Holds the child views of one row for the owning HistoryAdapter: text fields, a state icon, the
 * row layout and a selection check box.
 */
package tw.com.telvitro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ListRowHolder
{
	TextView levelText;
	TextView invoiceNumText;
	TextView prizeText;
	ImageView stateIcon;	
	TextView statusText;
	RelativeLayout lineLayout;	
	TextView luckyText;
	CheckBox selectBox;
	final HistoryAdapter owner;

	ListRowHolder(HistoryAdapter historyadapter)
	{
		owner = historyadapter;
	}
}
