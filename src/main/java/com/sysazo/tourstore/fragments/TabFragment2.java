/*
 * Builds the stores tab. The list shows this seller's locally stored stores and is reloaded from
 * TbStoreInfoDao in onResume. Tapping a row passes that store to
 * CreateVisitStoreHelper.createVisit, and the two buttons open the map view and the store creation
 * screen.
 */
package com.sysazo.tourstore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CreateStoreActivity;
import com.sysazo.tourstore.activity.StoreEarthScanActivity;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.util.CreateVisitStoreHelper;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店: the company's stores kept on the device. A row starts (or resumes today's) visit there.
 */
public class TabFragment2 extends GeneralFragment {
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<tb_StoreInfo> storeList = new ArrayList<tb_StoreInfo>();
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab2, container, false);
		ListView lv_stores = (ListView) view.findViewById(R.id.lv_stores);
		lv_stores.setEmptyView(view.findViewById(R.id.tv_empty));
		adapter = new TwoLineAdapter<tb_StoreInfo>(getActivity(), storeList) {
			@Override
			protected String line1(tb_StoreInfo item) {
				return item.getName();
			}

			@Override
			protected String line2(tb_StoreInfo item) {
				// Without an address, the second line shows province and city joined directly,
				// with no separator.
				return StringUtil.isEmpty(item.getAddress()) ? item.getProvince() + item.getCity() : item.getAddress();
			}
		};
		lv_stores.setAdapter(adapter);
		lv_stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes storeList directly, which holds because the adapter shows that
				// same list in the same order.
				CreateVisitStoreHelper.createVisit(getActivity(), storeList.get(position));
			}
		});
		view.findViewById(R.id.tv_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), StoreEarthScanActivity.class));
			}
		});
		view.findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CreateStoreActivity.class));
			}
		});
		return view;
	}

	/**
	 * Reloaded on every return, so a store just created shows up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreateView on first display, so this doubles as the initial
		// load, always for the current seller id.
		storeList.clear();
		storeList.addAll(new TbStoreInfoDao().getTb_StoreInfoList(String.valueOf(UserInfoUtils.getSeller_id())));
		adapter.notifyDataSetChanged();
	}
}
