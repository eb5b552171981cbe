/*
 * Backs a list of workflow steps, where each row shows a step's name, an icon and a mark image
 * taken from one WorkFlowInfo. getView reuses rows through a ViewHolder kept in the row's tag. It
 * passes non-empty icon URLs to getItemWorkFlowIcon, which either decodes a cached copy at once or
 * downloads the icon, shows it and caches it. The icon view's tag holds the URL the row currently
 * wants, and a finished download checks that tag before drawing.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.WorkFlowContent;
import com.sysazo.tourstore.bean.WorkFlowInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.DownloadImageRequest;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;

import java.util.List;

public class WorkFlowAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference, not copied, so edits the owner makes to this list change what getCount
	 * and getView report.
	 */
	private List<WorkFlowInfo> dataList;
	
	private int mLastPosition;
	public WorkFlowAdapter(Context context, List<WorkFlowInfo> list) {
		super();
		
		this.mContext = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		mLastPosition = position;
		
		ViewHolder holder = null;
		// A new row is inflated and given a holder only when no recycled view is passed in; a
		// recycled row reuses the holder stored in its tag.
		if(convertView == null && mLastPosition == position) {
            holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_procedure_tour_store_new, null);
			holder.initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// icon_url
		String icon_url = dataList.get(position).getIcon();
		// The row belongs to this URL now, so an icon still downloading for a recycled row is not
		// shown on it. No icon request is made for an empty URL; the default background comes back.
		holder.iv_procedure.setTag(icon_url);
		if(!StringUtil.isEmpty(icon_url)) {
			getItemWorkFlowIcon(icon_url, holder.iv_procedure);
		} else {
			holder.iv_procedure.setBackgroundResource(R.drawable.edit_tour_store);
		}
		// 显示
		holder.iv_mark.setVisibility(View.VISIBLE);
		holder.tv_workflow_name.setText(dataList.get(position).getName());
		// 当前环节填写的内容，如果为空，则不显示背景
		List<WorkFlowContent> contentList = dataList.get(position).getFlowContentList();
		// The mark is set visible above because a recycled row may still have it hidden, and it
		// stays visible only if some content has a non-null message with non-empty text. For
		// example, contents [message null, message "ok"] keep the mark, while an empty list hides
		// it.
		boolean contetnIsNull = true; 
		for(WorkFlowContent content : contentList) {
			if(content.getMessage() != null) {
				if(!StringUtil.isEmpty(content.getMessage().getContent())) {
					contetnIsNull = false;
					break;
				}
			}
		}
		if(contetnIsNull) {
			holder.iv_mark.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setSelectedItem(int position) {
	}
	
	void getItemWorkFlowIcon(final String requestUrl, final ImageView iv_procedure) {
		// The cache key is the text after the last '/': "icons/a/step.png" gives "step.png", and a
		// URL with no '/' keeps its full text because lastIndexOf returns -1. URLs ending in the
		// same name share one cached file.
		final String icon_save_name = requestUrl.substring(requestUrl.lastIndexOf("/")+1);
		Bitmap background = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_tour_store);
        
		// The target size is the default drawable's pixel size run through dip2px, so both
		// downloaded and cached icons are sampled to the same bounds.
		final int bitmap_width = BitmapUtils.dip2px(mContext, background.getWidth());
		final int bitmap_height = BitmapUtils.dip2px(mContext, background.getHeight());
		List<String> iconList = MyUtils.getFilePathList(Constants.icon_cache_dir);
		// The first branch writes to the cache only after a successful download and draws only if
		// the tag still matches. The second decodes the cached file right here and draws without
		// checking the tag, because getView set the tag to this URL just before calling.
		if(MyUtils.notConstainStr(icon_save_name, iconList)) {
			DownloadImageRequest cmd = new DownloadImageRequest(mContext, requestUrl);
			cmd.setHttpDownloadCallback(new BaseRequest.HttpDownloadCallback() {

				@Override
				public void downloaded(byte[] data, boolean isDownloadSuccess) {
					// On failure nothing is shown or cached, so the next call for this icon
					// downloads it again. A row rebound meanwhile to another item keeps its own.
					if(isDownloadSuccess) {
						Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromByteArray_565(data,bitmap_width , bitmap_height);
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						if (requestUrl.equals(iv_procedure.getTag())) {
							iv_procedure.setBackgroundDrawable(bd);
						}
						// 写入文件
						FileUtils.write2Folder(data,Constants.icon_cache_dir,icon_save_name);
					}
				}
			});
			cmd.startDownloadRequest();
		} else {
			String fileAbPath = Constants.icon_cache_dir+icon_save_name;
			Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile_565(fileAbPath, bitmap_width, bitmap_height);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			iv_procedure.setBackgroundDrawable(bd);
		}
	}
	
	/**
	 * Caches a row's three child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView tv_workflow_name;
		public ImageView iv_procedure;
		public ImageView iv_mark;
		
		public void initViewHolder(View view){
            tv_workflow_name = (TextView) view.findViewById(R.id.tv_workflow_name);
            iv_procedure = (ImageView) view.findViewById(R.id.icon_procedure);
            iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
		}
	}
}
