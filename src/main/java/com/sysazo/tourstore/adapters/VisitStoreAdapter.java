/*
 * Shows history rows held as untyped objects. Each row is cast to a Map on every bind and read by
 * string key, and missing values show as empty text. The ListView passed in serves only as the
 * parent when rows are inflated.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.tourstore.R;

import java.util.List;
import java.util.Map;

/**
 * A store's visit history: rows are the JSON objects Gson read into VisitStoreBean.list (Maps),
 * showing "execute_date", "user_name" and "location".
 */
public class VisitStoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> list;
	private ListView listView;

	public VisitStoreAdapter(Context context, List<Object> list, ListView listView) {
		this.mContext = context;
		this.list = list;
		this.listView = listView;
	}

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
		if (convertView == null) {
			// Inflating against listView with attachToRoot false applies the layout's own
			// parameters relative to that parent without adding the row to it; the ListView adds
			// rows itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit_store_adapter, listView, false);
		}
		// Every element must be a Map; any other type throws ClassCastException here.
		Map<?, ?> row = (Map<?, ?>) list.get(position);
		((TextView) convertView.findViewById(R.id.tv_execute_date)).setText(text(row.get("execute_date")));
		((TextView) convertView.findViewById(R.id.tv_user_name)).setText(text(row.get("user_name")));
		((TextView) convertView.findViewById(R.id.tv_location)).setText(text(row.get("location")));
		return convertView;
	}

	/**
	 * Null becomes empty text; any other value shows its toString() text, so non-String values
	 * appear in that form.
	 */
	private String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
