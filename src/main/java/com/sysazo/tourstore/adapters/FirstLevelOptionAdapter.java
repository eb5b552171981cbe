/*
 * Reuses WorkFlowAdapter's row layout and icon loading for a list of tb_Option entries that this
 * subclass keeps itself. getCount and getItem read optionList. getView inflates and binds each
 * row, handing only the icon fetch to the inherited getItemWorkFlowIcon.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.StringUtil;

import de.greenrobot.daoexample.tb_Option;

import java.util.List;

/**
 * WorkFlowAdapter's row (name, cached icon, mark) over first-level tb_Option rows; the mark shows
 * when the option has content (tb_Option.isHasContent).
 */
public class FirstLevelOptionAdapter extends WorkFlowAdapter {

	private Context mContext;
	private List<tb_Option> optionList;

	public FirstLevelOptionAdapter(Context context, List<tb_Option> list) {
		// The parent receives null for its own data, so everything this subclass shows comes from
		// optionList.
		super(context, null);
		this.mContext = context;
		this.optionList = list;
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_procedure_tour_store_new, null);
			holder.initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		tb_Option option = optionList.get(position);
		// The icon key is written to the ImageView tag on every bind, including binds with an
		// empty icon, so a recycled view never keeps the previous option's key.
		holder.iv_procedure.setTag(option.getIcon());
		if (!StringUtil.isEmpty(option.getIcon())) {
			getItemWorkFlowIcon(option.getIcon(), holder.iv_procedure);
		} else {
			holder.iv_procedure.setBackgroundResource(R.drawable.edit_tour_store);
		}
		holder.tv_workflow_name.setText(option.getName());
		// GONE rather than INVISIBLE, so rows without content reserve no space for the mark.
		holder.iv_mark.setVisibility(option.isHasContent() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
