/*
 * Builds pager pages on demand. instantiateItem inflates a new page for a store, fills its texts,
 * wires two buttons and adds the page to the container; destroyItem removes it again. The page
 * view itself serves as the key object, which is why isViewFromObject compares by identity. Both
 * buttons call fresh() before navigating, and the owner may set the listener field at any time.
 */
package com.sysazo.tourstore.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CommentActivity;
import com.sysazo.tourstore.util.CreateVisitStoreHelper;

import de.greenrobot.daoexample.tb_StoreInfo;

import java.util.List;

/**
 * One page per store of the map screen: name, address and shopkeeper, with 历史记录 (the store's
 * visit history) and 巡店 (starts a visit). Before leaving it tells onFreshListener true, so the
 * map is not reloaded on return.
 */
public class ViewPageAdapter extends PagerAdapter {

	/**
	 * Public and optional: when it is null, fresh() does nothing and the buttons still navigate.
	 */
	public OnFreshListener onFreshListener;
	private List<tb_StoreInfo> storeList;
	private Context mContext;

	public ViewPageAdapter(List<tb_StoreInfo> storeList, Context context) {
		this.storeList = storeList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so an identity comparison is the
		// match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final tb_StoreInfo store = storeList.get(position);
		// A new page is inflated on every call; no view is reused between instantiations.
		View page = View.inflate(mContext, R.layout.item_view_page_adapter, null);
		((TextView) page.findViewById(R.id.tv_store_name)).setText(store.getName());
		((TextView) page.findViewById(R.id.tv_store_address)).setText(store.getAddress());
		((TextView) page.findViewById(R.id.tv_shopkeeper)).setText(store.getShopkeeper());
		page.findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is notified before startActivity, so the flag is already set when
				// the new screen opens.
				fresh();
				Intent intent = new Intent(mContext, CommentActivity.class);
				intent.putExtra("tb_StoreInfo", store);
				mContext.startActivity(intent);
			}
		});
		page.findViewById(R.id.btn_visit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fresh();
				// mContext must be an Activity here; a plain Context makes this cast throw
				// ClassCastException.
				CreateVisitStoreHelper.createVisit((Activity) mContext, store);
			}
		});
		// PagerAdapter expects the page to be added to the container here; destroyItem undoes that
		// step.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void fresh() {
		if (onFreshListener != null) {
			onFreshListener.setOnFresh(true);
		}
	}

	public static interface OnFreshListener {
		void setOnFresh(boolean isUpdate);
	}
}
