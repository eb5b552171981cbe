/*
 * Feeds a list of integer score choices to a list view. Each row's text is the integer itself.
 * getView compares that integer with the score fixed at construction to pick the text color. The
 * list is the caller's own object, so the caller's later changes appear after
 * notifyDataSetChanged.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.tourstore.R;

import java.util.List;

/**
 * Score choices of ShowPhotoDialog, one row per value; the row equal to the current score is
 * shown in blue.
 */
public class Diaolog_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Integer> list;
	private int score;

	public Diaolog_Adapter(Context context, List<Integer> list, int score) {
		this.mContext = context;
		this.list = list;
		this.score = score;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diaolog_adapter, null);
		}
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		int value = list.get(position);
		tv_score.setText(String.valueOf(value));
		// The color is set on every bind, not only on a match, because a recycled row may still
		// carry the highlight from an earlier position; e.g. with score 3 over [1, 2, 3], only the
		// third row gets the highlight color.
		tv_score.setTextColor(value == score ? Color.parseColor("#037BFF") : Color.BLACK);
		return convertView;
	}
}
