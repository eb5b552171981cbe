/*
 * Builds the discover tab. onCreateView wires the profile header, the four companion-app entries
 * and the about entry to onClick, then loads the company's recent visits once. onResume refreshes
 * the user's name and avatar on every return. Tapping a visit opens that author's history in
 * EveryoneHistoryTourStoreActivity, and tapping the header opens ProfileEditActivity with a
 * profile built from the saved one.
 */
package com.sysazo.tourstore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.AboutActivity;
import com.sysazo.tourstore.activity.EveryoneHistoryTourStoreActivity;
import com.sysazo.tourstore.activity.ProfileEditActivity;
import com.sysazo.tourstore.adapters.EveryoneHistoryTourStoreListAdapter;
import com.sysazo.tourstore.bean.DiscoverItemInfo;
import com.sysazo.tourstore.bean.ProfileInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.DiscoveryRequest;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.JsonUtils;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.UserInfoUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 发现: the user's own card, the company's recent visits, the companion apps and 关于.
 */
public class TabFragment3 extends GeneralFragment implements View.OnClickListener {
	private ImageView iv_user_pic;
	private TextView tv_user_name;
	private ListView lv_discovery;
	/**
	 * Set only when the discovery reply arrives. The item click can read it only after the adapter
	 * has been built from this same list.
	 */
	private List<DiscoverItemInfo> discoverList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab3, container, false);
		iv_user_pic = (ImageView) view.findViewById(R.id.iv_user_pic);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		lv_discovery = (ListView) view.findViewById(R.id.lv_discovery);
		view.findViewById(R.id.ll_user).setOnClickListener(this);
		view.findViewById(R.id.tv_app_notify).setOnClickListener(this);
		view.findViewById(R.id.tv_app_news).setOnClickListener(this);
		view.findViewById(R.id.tv_app_address_book).setOnClickListener(this);
		view.findViewById(R.id.tv_app_schedule).setOnClickListener(this);
		view.findViewById(R.id.tv_about).setOnClickListener(this);
		lv_discovery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				DiscoverItemInfo item = discoverList.get(position);
				Intent intent = new Intent(getActivity(), EveryoneHistoryTourStoreActivity.class);
				intent.putExtra("sellerId", String.valueOf(UserInfoUtils.getSeller_id()));
				// The clicked visit's author is passed (createuid, name and head), not the visit
				// itself, together with the current seller id.
				intent.putExtra("userId", item.getCreateuid());
				intent.putExtra("userName", item.getUser_name());
				intent.putExtra("head", item.getUser_head());
				startActivity(intent);
			}
		});
		loadDiscovery();
		return view;
	}

	/**
	 * The name and avatar may have been changed in ProfileEditActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_user_name.setText(UserInfoUtils.getUser_name());
		MyUtils.showUserMask(getActivity(), UserInfoUtils.getUser_head(), iv_user_pic, UserInfoUtils.isModifyUserPic());
	}

	private void loadDiscovery() {
		DiscoveryRequest request = new DiscoveryRequest(getActivity());
		request.seller_id = String.valueOf(UserInfoUtils.getSeller_id());
		request.page = "1";
		request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
			@Override
			public void onOkSuccess(Header[] headers, JSONObject content) {
				// Skips replies that arrive after the fragment is detached, when getActivity()
				// would give no context for the adapter.
				if (!isAdded()) {
					return;
				}
				// Only page 1 is requested, once per view creation, and each reply gets a fresh
				// adapter.
				discoverList = JsonUtils.getDiscoverItemList(content);
				lv_discovery.setAdapter(new EveryoneHistoryTourStoreListAdapter(getActivity(), discoverList));
			}

			@Override
			public void onFailure(String errString) {
			}
		});
		// Turns off the request's default dialog and starts it without animation, since this load
		// runs behind the tab.
		request.defaultDialogSwitch = false;
		request.startRequestWithoutAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user:
			String name = UserInfoUtils.getUser_name();
			ProfileInfo saved = new Gson().fromJson(UserInfoUtils.getMyProfile(), ProfileInfo.class); // kept by the editor's 保存
			// Gson returns null for a null or empty saved string. In that case only the login name
			// is filled and the other three fields are empty. The avatar always comes from
			// UserInfoUtils, so a newer picture shows even with an older saved profile.
			ProfileInfo profileInfo = saved == null ? new ProfileInfo(name == null ? "" : name, "", "", "", UserInfoUtils.getUser_head())
					: new ProfileInfo(saved.getNickname(), saved.getEmail(), saved.getQq(), saved.getWechat(), UserInfoUtils.getUser_head());
			Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
			intent.putExtra("profileInfo", profileInfo);
			startActivity(intent);
			break;
		case R.id.tv_app_notify:
			// Each companion entry passes its package name, the key its download URL was stored
			// under, and its display name.
			openApp(Constants.PACKAGE_NAME_NOTIFY, ApkUtil.URL_NOTIFY, Constants.APK_NAME_NOTIFY);
			break;
		case R.id.tv_app_news:
			openApp(Constants.PACKAGE_NAME_NEWS, ApkUtil.URL_NEWS, Constants.APK_NAME_NEWS);
			break;
		case R.id.tv_app_address_book:
			openApp(Constants.PACKAGE_NAME_ADDRESS_BOOK, ApkUtil.URL_ADDRESS_BOOK, Constants.APK_NAME_ADDRESS_BOOK);
			break;
		case R.id.tv_app_schedule:
			openApp(Constants.PACKAGE_NAME_SCHEDULE, ApkUtil.URL_SCHEDULE, Constants.APK_NAME_SCHEDULE);
			break;
		case R.id.tv_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		}
	}

	/**
	 * An installed companion app is started; otherwise its apk (URL saved at login) is fetched.
	 */
	private void openApp(String pck, String urlKey, String name) {
		ApkUtil apkUtil = new ApkUtil(getActivity());
		// The install check runs on every tap, so an app installed after an earlier download is
		// started instead of fetched again.
		if (apkUtil.isInstalled(pck)) {
			ApkUtil.startApp(pck);
		} else {
			apkUtil.checkApp(pck, ApkUtil.getApkURL(urlKey), name);
		}
	}
}
