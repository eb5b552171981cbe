/*
 * Shows a paged list of tour-store entries fetched for the seller and user ids passed in the
 * launching intent, under a header with the user's name and picture. initUI reads the intent
 * extras, builds the navigation bar and header, and wires up the pull-to-refresh list; initData
 * then loads page 1. onRefresh restarts at page 1, while onLoadMore advances curPage. Both go
 * through getDiscoverList, whose callback either replaces or extends showList and then rebuilds
 * the adapter. Tapping a row opens ScanTourStoreActivity for that entry.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.EveryoneHistoryTourStoreListAdapter;
import com.sysazo.tourstore.bean.DiscoverItemInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.DiscoveryRequest;
import com.sysazo.tourstore.util.JsonUtils;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.TimeUtil;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.views.CircularImage;
import com.sysazo.tourstore.views.XListView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class EveryoneHistoryTourStoreActivity extends BaseActivity implements
		XListView.IXListViewListener ,View.OnClickListener{

	@InjectView(R.id.lv_comment)
	XListView lv_comment;
	@InjectView(R.id.mark_view)
	ImageView markView;
	@InjectView(R.id.tv_nav_left)
	TextView tv_left;
	@InjectView(R.id.tv_nav_title)
	TextView tv_nav_title;
	@InjectView(R.id.tv_nav_right)
	TextView tv_right;
	@InjectView(R.id.ll_nav_left)
	LinearLayout ll_nav_left;
	@InjectView(R.id.ll_nav_right)
	LinearLayout ll_nav_right;
	private EveryoneHistoryTourStoreActivity instance;
	private List<DiscoverItemInfo> dataList;
	private List<DiscoverItemInfo> showList;
	private EveryoneHistoryTourStoreListAdapter adapter;
	public static int totalCount = 0;
	/**
	 * Expected page size; the end-of-list check compares the accumulated row count against curPage
	 * * limit.
	 */
	public static int limit = 10;
	/**
	 * Static, so every instance of this activity shares one value; initUI sets it to 0 and
	 * initData sets it to 1 before the first request.
	 */
	private static int curPage = 0;
	/**
	 * First visible row saved before loading more, then restored with setSelection after the
	 * adapter is rebuilt.
	 */
	private int lastPosition = 0;
	private CircularImage iv_user_pic;
	private TextView tv_user_name, tv_visitStore_totals;

	/**
	 * Each of these is kept non-null by initUI, which turns a missing or empty extra into an empty
	 * string.
	 */
	private String sellerId = "";
	private String userId = "";
	private String userName = "";
	private String headStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyone_history_store);
		initUI();
		initData();
	}

	@Override
	protected void initData() {
		curPage = 1;
		lastPosition = 0;
		getData(true);
	}
	
	@Override
	public void onRefresh() {
		// Page 1 makes the success callback replace showList instead of appending, so a refresh
		// drops the pages already loaded.
		curPage = 1;
		lastPosition = 0;
		getData(true);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; onFailure decrements it again so the same page is asked
		// for next time.
		curPage++;
		lastPosition = lv_comment.getFirstVisiblePosition();
		getData(false);
	}

	public void getData(boolean dialogSwitch) {
		getDiscoverList(dialogSwitch);
	}

	private void getDiscoverList(boolean dialogSwitch) {
		DiscoveryRequest discoveryRequest = new DiscoveryRequest(instance);
		discoveryRequest.seller_id = sellerId;
		discoveryRequest.user_id = userId;
		discoveryRequest.page = curPage + "";
		discoveryRequest
				.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

					@Override
					public void onOkSuccess(Header[] headers,
							JSONObject conJsonObject) {
						// When parsing yields null, showList keeps its previous contents.
						dataList = JsonUtils.getDiscoverItemList(conJsonObject);
						if (dataList != null) {
							if (curPage == 1) {
								showList = dataList;
							} else {
								showList.addAll(dataList);
							}
						}
						lv_comment.setLoadMoreSwitch(true);
						// Fewer rows than full pages means the last page came back short: on page
						// 2 with limit 10, 15 rows < 20, so load-more is turned off and an
						// end-of-list toast shows, while 20 rows would keep it on.
						if (showList != null && showList.size() < curPage * limit) {
							lv_comment.setLoadMoreSwitch(false);
							Toast.makeText(instance, "已经到底啦!",
									Toast.LENGTH_SHORT).show();
						}
						lv_comment.stopRefresh();
						lv_comment.stopLoadMore();
						if (showList != null && showList.size() > 0) {
							// A new adapter is set on each success, which moves the list back to
							// the top; that is why setSelection(lastPosition) follows.
							adapter = new EveryoneHistoryTourStoreListAdapter(
									instance, showList);
							lv_comment.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							lv_comment.setRefreshTime(TimeUtil.getXListTime());
							lv_comment.setSelection(lastPosition);
							lv_comment.setVisibility(View.VISIBLE);
							markView.setVisibility(View.GONE);
						} else {
							// With nothing to show, the empty-state image takes the list's place.
							lv_comment.setVisibility(View.GONE);
							markView.setVisibility(View.VISIBLE);
						}
						lv_comment.hideFootView(true);
					}

					@Override
					public void onFailure(String errString) {
						// A failed load-more asks for the same page next time.
						if (curPage > 1) {
							curPage--;
						}
						// Pages already shown stay on screen.
						lv_comment.stopRefresh();
						lv_comment.stopLoadMore();
						if (showList == null || showList.isEmpty()) {
							lv_comment.setVisibility(View.GONE);
							markView.setVisibility(View.VISIBLE);
						}
					}
				});
		// True for the first load and for refresh, false for load-more, so paging does not show
		// the request's default dialog.
		discoveryRequest.defaultDialogSwitch = dialogSwitch;
		discoveryRequest.startRequestWithoutAnimation();
	}
	
	/**
	 * 导航栏
	 */
	private void initView(String navTitle, String rightButtonTitle, boolean showLeft) {
		// showLeft shows or hides the left text, and an empty right title hides the right button.
		// Both nav containers send clicks to onClick, which acts only on the left one.
		tv_left.setVisibility(showLeft ? View.VISIBLE : View.GONE);

		if (StringUtil.isEmpty(rightButtonTitle)) {
			tv_right.setVisibility(View.GONE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(rightButtonTitle);
		}
		tv_nav_title.setText(navTitle);
		ll_nav_left.setOnClickListener(this);
		ll_nav_right.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nav_left:
			// The left nav closes the screen; a click on the right container reaches the default
			// case and does nothing.
			instance.finish();
			break;
		default:
			break;
		}
	}

	private void addTourStoreListHeader() {
		// The header is inflated without a parent and added to the list, so list positions are
		// offset by the header count, which onItemClick subtracts.
		View header = LayoutInflater.from(instance).inflate(
				R.layout.list_header_tour_store, null);
		iv_user_pic = (CircularImage) header.findViewById(R.id.iv_user_pic);
		tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);
		tv_visitStore_totals = (TextView) header.findViewById(R.id.tv_visitStore_totals);
		lv_comment.addHeaderView(header);
		tv_user_name.setText(userName);
		MyUtils.showUserMask(instance, headStr, iv_user_pic, true);
		UserInfoUtils.setModifyUserPic(false);
	}

	@Override
	protected void initUI() {
		
		// Reset here because curPage is static and can still hold the page reached by an earlier
		// instance.
		curPage = 0;
		instance = this;

		sellerId = getIntent().getStringExtra("sellerId");
		// Missing or empty extras become empty strings, so the request fields and the title are
		// never null.
		sellerId = StringUtil.isEmpty(sellerId) ? "" : sellerId;
		userId = getIntent().getStringExtra("userId");
		userId = StringUtil.isEmpty(userId) ? "" : userId;
		userName = getIntent().getStringExtra("userName");
		userName = StringUtil.isEmpty(userName) ? "" : userName;		
		headStr = getIntent().getStringExtra("head");
		headStr = StringUtil.isEmpty(headStr) ? "" : headStr;
		initView(userName, "", true);
		// Must run after instance is set, because the header is inflated and the picture is loaded
		// with it as context.
		addTourStoreListHeader();

		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// List positions include the header: with one header, a tap at position 1 maps to
				// showList index 0, and a tap on the header gives -1 and is ignored.
				position = position - lv_comment.getHeaderViewsCount();
				if (position >= 0) {
					Intent intent = new Intent();
					intent.putExtra("tourStoreId", showList.get(position)
							.getId());
					intent.putExtra("user_id", showList.get(position)
							.getCreateuid());
					intent.putExtra("offline", false);
					intent.setClass(instance, ScanTourStoreActivity.class);
					startActivity(intent);
				}
			}
		});
		lv_comment.setVisibility(View.VISIBLE);
		lv_comment.setPullRefreshEnable(true);
		lv_comment.setPullLoadEnable(true);
		// Pull-down now calls onRefresh and pull-up calls onLoadMore on this activity.
		lv_comment.setXListViewListener(this);
		lv_comment.setRefreshTime(TimeUtil.getXListTime());
		lv_comment.setFooterDividersEnabled(false);
		lv_comment.hideFootView(true);
	}
}
