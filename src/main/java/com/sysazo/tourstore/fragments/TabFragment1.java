/*
 * Builds the footprints tab. initData pages through the visit list request until a short page
 * arrives and then stores the result in allList. showFiltered copies into showList only the visits
 * matching the saved month and city. Returning from the filter screen with RESULT_OK reloads
 * everything, and tapping a row opens ScanTourStoreActivity for that visit id.
 */
package com.sysazo.tourstore.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.FilterTourStoreActivity;
import com.sysazo.tourstore.activity.ScanTourStoreActivity;
import com.sysazo.tourstore.bean.VisitStoreListInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.VisitStoreListRequest;
import com.sysazo.tourstore.util.FilterInfoPrefer;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 足迹: the user's visits from the server, narrowed by the month and city chosen in
 * FilterTourStoreActivity. A row opens the visit online.
 */
public class TabFragment1 extends GeneralFragment {
	private static final int request_code_filter = 0;
	private List<VisitStoreListInfo> allList = new ArrayList<VisitStoreListInfo>();
	/**
	 * allList is replaced wholesale after the last page. showList belongs to the adapter and is
	 * only cleared and refilled, never reassigned.
	 */
	private List<VisitStoreListInfo> showList = new ArrayList<VisitStoreListInfo>();
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab1, container, false);
		ListView lv_visits = (ListView) view.findViewById(R.id.lv_visits);
		lv_visits.setEmptyView(view.findViewById(R.id.tv_empty));
		adapter = new TwoLineAdapter<VisitStoreListInfo>(getActivity(), showList) {
			@Override
			protected String line1(VisitStoreListInfo item) {
				return item.getStore_name();
			}

			@Override
			protected String line2(VisitStoreListInfo item) {
				// A null address is shown as nothing instead of the word null.
				return item.getExecute_date() + "  " + (item.getStore_address() == null ? "" : item.getStore_address());
			}
		};
		lv_visits.setAdapter(adapter);
		lv_visits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ScanTourStoreActivity.class);
				intent.putExtra("tourStoreId", showList.get(position).getId());
				intent.putExtra("user_id", String.valueOf(UserInfoUtils.getUser_id()));
				intent.putExtra("offline", false);
				startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), FilterTourStoreActivity.class), request_code_filter);
			}
		});
		initData();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request_code_filter && resultCode == Activity.RESULT_OK) {
			initData();
		}
	}

	/**
	 * Reloads every page of the user's visits, then shows those the filter lets through.
	 */
	public void initData() {
		// Each reload starts a fresh accumulator, so allList is swapped only once paging finishes
		// and the screen never shows a half-loaded mix.
		loadPage(1, new ArrayList<VisitStoreListInfo>());
	}

	private void loadPage(final int page, final List<VisitStoreListInfo> loaded) {
		final VisitStoreListRequest request = new VisitStoreListRequest(getActivity());
		request.user_id = String.valueOf(UserInfoUtils.getUser_id());
		request.seller_id = String.valueOf(UserInfoUtils.getSeller_id());
		request.page = String.valueOf(page);
		request.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
			@Override
			public void onOkSuccess(Header[] headers, JSONObject content) {
				JSONArray rows = content.optJSONArray("list");
				if (rows != null) {
					List<VisitStoreListInfo> pageList = new Gson().fromJson(rows.toString(),
							new TypeToken<List<VisitStoreListInfo>>() {
							}.getType());
					loaded.addAll(pageList);
					// A full page, one holding at least request.limit rows, means more may follow.
					// The next page is then requested with the same accumulator, and this callback
					// returns before touching the view. With a limit of 20, pages of 20, 20 and 7
					// rows load 47 visits over three requests.
					if (pageList.size() >= Integer.parseInt(request.limit)) {
						loadPage(page + 1, loaded);
						return;
					}
				}
				// Reached on a short last page or a reply without a list. A failed request never
				// gets here, so the previous allList stays on screen.
				allList = loaded;
				showFiltered();
			}

			@Override
			public void onFailure(String errString) {
			}
		});
		request.startRequest();
	}

	private void showFiltered() {
		// The reply can arrive after the fragment is detached, when getString would throw, so the
		// list is left alone.
		if (!isAdded()) {
			return;
		}
		String filter_default = getString(R.string.filter_default);
		String month = FilterInfoPrefer.getFilterDate();
		String city = FilterInfoPrefer.getFilterCity();
		// A filter applies only when set and not equal to the default label. Month must be a
		// prefix of the execution date and city a substring of the address, so a visit lacking
		// either is dropped while that filter is active.
		boolean byMonth = !StringUtil.isEmpty(month) && !filter_default.equals(month);
		boolean byCity = !StringUtil.isEmpty(city) && !filter_default.equals(city);
		showList.clear();
		for (VisitStoreListInfo info : allList) {
			if (byMonth && (info.getExecute_date() == null || !info.getExecute_date().startsWith(month))) {
				continue;
			}
			if (byCity && (info.getStore_address() == null || !info.getStore_address().contains(city))) {
				continue;
			}
			showList.add(info);
		}
		adapter.notifyDataSetChanged();
	}
}
