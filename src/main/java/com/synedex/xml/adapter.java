/*
 * Adapter for a searchable list of titles loaded from a string array resource. The full list lives
 * in mStringFilterList and the visible rows in mStringList; filter rebuilds the visible rows by
 * case-insensitive substring match. Clicking a row opens the reading screen with the array id, the
 * folder name and a 1-based position that xuliclick finds in the full list, so the number does not
 * change while filtering.
 */
package com.synedex.xml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class adapter extends BaseAdapter {

	/**
	 * Visible, possibly filtered rows; public and refilled in place by filter.
	 */
	public ArrayList<String> mStringList = new ArrayList<String>();
	/**
	 * Unfiltered copy made once in the constructor and never changed afterwards.
	 */
	private ArrayList<String> mStringFilterList;
	private LayoutInflater mInflater;
	Context ct;
	String nameforder;
	int narr;

	public adapter(Context context, int arr, String tendoan) {
		ct = context;
		String[] s = ct.getResources().getStringArray(arr);
		mStringList.clear();
		for (String string : s) {
			mStringList.add(string);
		}
		mStringFilterList = new ArrayList<String>();
		mStringFilterList.addAll(mStringList);
		mInflater = LayoutInflater.from(context);
		nameforder = tendoan;
		narr = arr;
	}

	@Override
	public int getCount() {
		return mStringList.size();
	}

	@Override
	public Object getItem(int position) {
		return mStringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder;

		if (convertView == null) {
			viewHolder = new Holder();
			convertView = mInflater.inflate(R.layout.item, null);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_item_truyen);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		viewHolder.nameTv.setText(mStringList.get(position).toString());

		// handle onclick
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new listener is set on every bind so a recycled row opens the item now at its
				// position.
				Intent tt = new Intent(ct, read.class);
				tt.putExtra("ten", "" + narr);
				// Example: if the filter shows only the array's fourth entry, xuliclick returns 3
				// and vt becomes 4.
				tt.putExtra("vt",
						"" + (xuliclick(mStringList.get(position).toString()) + 1));
				tt.putExtra("nameforder", nameforder);
				ct.startActivity(tt);
			}
		});

		return convertView;

	}

	private class Holder {
		TextView nameTv;
	}

	public void filter(String charText) {
		// Lowercasing both the query and each entry makes the match case-insensitive; an empty
		// query restores every entry.
		charText = charText.toLowerCase(Locale.getDefault());

		mStringList.clear();
		Log.e("" + mStringList.size(), "" + mStringFilterList.size());

		if (charText.length() == 0) {
			mStringList.addAll(mStringFilterList);
		} else {

			for (String wp : mStringFilterList) {

				if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
					mStringList.add(wp);
				}
			}
		}

		// Tells the attached list view to redraw from the rebuilt visible list.
		notifyDataSetChanged();
	}

	// Index of the item in the unfiltered list, 0 if absent
	int xuliclick(String kq) {
		int count = 0;
		// Matches with equals, so with duplicate titles the first one's index is used.
		for (int i = 0; i < mStringFilterList.size(); i++) {
			if (kq.equals(mStringFilterList.get(i))) {
				count = i;
				break;
			}
		}
		return count;
	}
}
