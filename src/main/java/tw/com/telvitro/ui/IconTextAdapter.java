/*
 * List adapter built on the view-holder pattern, with one layout inflated per recycled row.
 * Subclasses create a holder from a new row and fill its views in bindHolder. getView sets the
 * holder's item before each bind, so bindHolder always sees the data for the current position.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.R;

public abstract class IconTextAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private int layoutRes;
	
	protected abstract void bindHolder(ViewHolder vh);
	protected abstract ViewHolder createHolder(View convertView);
	
	public IconTextAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		layoutRes = R.layout.list_item_icon_text;
		
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(items == null) {
			this.items = new ArrayList();
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order does not
		// change.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A new row gets its holder created once and stored in the view's tag. A recycled row
		// reads its holder back from the tag instead of searching for child views again.
		if(convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			viewHolder = createHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The item must be set before bindHolder, because a recycled holder still carries the
		// previous row's item.
		viewHolder.item = getItem(position);
		bindHolder(viewHolder);
		
		
		return convertView;
	}
	
	
	
}
