/*
 * Base Fragment for the tabs. It carries a shared adapter: each subclass supplies two text lines
 * per item, and the adapter renders them in the platform's two-line list row.
 */
package com.sysazo.tourstore.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Common type of the three tabs that MainActivity adds, hides and shows.
 */
public class GeneralFragment extends Fragment {

	/**
	 * Rows of android.R.layout.simple_list_item_2 over a list the caller keeps and refills.
	 */
	protected abstract static class TwoLineAdapter<T> extends BaseAdapter {
		private Context context;
		private List<T> list;

		/**
		 * The list is kept by reference, so its owner must refill it in place and call
		 * notifyDataSetChanged. Assigning a new list to the owner's field would leave the adapter
		 * showing the old one.
		 */
		public TwoLineAdapter(Context context, List<T> list) {
			this.context = context;
			this.list = list;
		}

		protected abstract String line1(T item);

		protected abstract String line2(T item);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and only its two texts are reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			T item = list.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(line1(item));
			((TextView) convertView.findViewById(android.R.id.text2)).setText(line2(item));
			return convertView;
		}
	}
}
