/*
 * Store visit history screen. It reads a tb_StoreInfo from the launching intent under
 * "tb_StoreInfo", shows that store's name, shopkeeper and contact, and requests the visit list for
 * that store and the current seller. The JSON reply is parsed by Gson into VisitStoreBean, and its
 * list feeds a VisitStoreAdapter on the ListView. Every later step reads tb_StoreInfo, so the
 * intent must carry that extra.
 */
package com.sysazo.tourstore.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.VisitStoreAdapter;
import com.sysazo.tourstore.bean.VisitStoreBean;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.VisitStoreRequest;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 历史评论
 */
public class CommentActivity extends BaseActivity {
	@InjectView(R.id.store_name_tview)
	TextView storeNameTview;
	@InjectView(R.id.shopkeeper_tview)
	TextView shopKeeperTview;
	@InjectView(R.id.contect_tview)
	TextView contectTview;
	@InjectView(R.id.listview)
	ListView listView;
	/** 传过来的tb_StoreInfo */
	private tb_StoreInfo tb_StoreInfo = null;
	/** 网络请求的bean */
	private VisitStoreBean visitStoreBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		// Must come before initUI and startRequest. onStart then fills the header from it.
		tb_StoreInfo = (tb_StoreInfo) this.getIntent().getSerializableExtra("tb_StoreInfo");
		initUI();
		startRequest();
	}

	/**
	 * 刷新页面
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after onCreate on the first launch, so the header is refilled each
		// time the screen comes back into view.
		initData();
	}
	/**
	 * 开始网络请求
	 */
	private void startRequest() {
		VisitStoreRequest visitStoreRequest = new VisitStoreRequest(this);
		visitStoreRequest.seller_id = UserInfoUtils.getSeller_id();
		// The store is identified by its server id, and the seller by the id from UserInfoUtils.
		visitStoreRequest.store_id = tb_StoreInfo.getServer_id();
		Loger.e("startRequest", visitStoreRequest.seller_id + "  " + visitStoreRequest.store_id);
		visitStoreRequest.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				// The whole response is turned back into a string and parsed with Gson, so the
				// field names in VisitStoreBean must match the JSON keys.
				String ret = conJsonObject.toString();
				Gson gson = new Gson();
				visitStoreBean = gson.fromJson(ret, VisitStoreBean.class);
				if (visitStoreBean != null) {
					Loger.e("visitStoreBean", "visitStoreBean  is  instance");
				} else {
					Loger.e("visitStoreBean", "visitStoreBean  is  instance");
				}
				Loger.e("StoreDetailActivity", ret);
				// A new adapter replaces the list's contents on each successful response.
				VisitStoreAdapter visitStoreAdapter = new VisitStoreAdapter(CommentActivity.this, visitStoreBean.list,
						listView);
				listView.setAdapter(visitStoreAdapter);
			}

			@Override
			public void onFailure(String errString) {
			}
		});
		visitStoreRequest.startRequest();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		storeNameTview.setText(tb_StoreInfo.getName());
		shopKeeperTview.setText(tb_StoreInfo.getShopkeeper());
		contectTview.setText(tb_StoreInfo.getContact());
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initUI() {
		init("历史记录", "", true);
	}
}
