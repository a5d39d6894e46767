/*
 * Shows each string of a fixed array in the item layout's text view, inflating a new row on every
 * getView call without reusing convertView.
 */
package com.synedex.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class adapter_list extends BaseAdapter {
	private Context mContext;
	private final String[] items ;

	public adapter_list(Context c, String[] gridArray) {
		mContext = c;
		items = gridArray;
	}
	

    @Override
	public int getCount() {
		return items.length;
	}

	/**
	 * Rows can be read back only through the array given to the constructor, since getItem returns
	 * null for every position.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        TextView text;

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

               // Passing parent with false applies the parent's layout params without attaching
               // the row, which the list view does itself.
               grid = inflater.inflate(R.layout.item, parent, false);
               text = (TextView)grid.findViewById(R.id.tv_item_truyen);

     text.setText(items[position]);
		return grid;

    }
}
