/*
 * Shows one locally stored store visit and uploads it to the server. onCreate reads the visit id
 * from the intent, caches ids and statuses through LocalDataStatusUtil, and loads the visit's
 * message and source rows into list. On every resume, an async query fills curVisitStore,
 * curStoreInfo and the three first-level option lists, and then binds them to the grids. An upload
 * first posts the contents, store fields, deletions and survey data, and updateStatus marks the
 * accepted rows. uploadMedia then sends the queued files one at a time, each callback starting the
 * next, with Count, UploadCount, upload, time and cancle steering that chain. Coordinates from
 * MyLocationHelper come back through handler and are written to the visit row.
 */
package com.sysazo.tourstore.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.FirstLevelOptionAdapter;
import com.sysazo.tourstore.bean.EditOptionContentParams;
import com.sysazo.tourstore.bean.ItemJsonContent;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.bean.SurveyContentInfo;
import com.sysazo.tourstore.bean.Tag;
import com.sysazo.tourstore.bean.TourStoreInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.BaseRequest1;
import com.sysazo.tourstore.request.CommitWorkflow2ServiceRequest;
import com.sysazo.tourstore.request.UpdateShareStatueRequest;
import com.sysazo.tourstore.umshare.UmWeiXinShare;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.CreateVisitStoreHelper;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyAsyncTask;
import com.sysazo.tourstore.util.MyLocationHelper;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.NiftyDialogUtils;
import com.sysazo.tourstore.util.Parameters;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.TimeUtil;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UploadTourStoreHelper;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.views.MyGridView;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_OptionDao;
import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_StoreInfoDao;
import de.greenrobot.daoexample.tb_Survey;
import de.greenrobot.daoexample.tb_SurveyDao;
import de.greenrobot.daoexample.tb_Survey_Tag;
import de.greenrobot.daoexample.tb_Survey_TagDao;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Serves as the item-click listener of the three grids, the click listener of the buttons, and the
 * touch listener that recolours the two text buttons while they are pressed.
 */
public class EditTourStoreWorkFlowActivityOld extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Used only as the log tag of the Loger calls in getSurveyTagList.
	 */
	private final static String TAG = "EditTourStoreWorkFlowActivity : ";
	@InjectView(R.id.focusView)
	LinearLayout focusView;
	@InjectView(R.id.rl_scan)
	RelativeLayout rl_scan;
	@InjectView(R.id.rl_upload)
	RelativeLayout rl_upload;
	@InjectView(R.id.rl_delete)
	RelativeLayout rl_delete;
	@InjectView(R.id.gv_workflow)
	MyGridView gv_workflow;
	@InjectView(R.id.gv_proReport)
	MyGridView gv_proReport;
	@InjectView(R.id.gv_customer)
	MyGridView gv_customer;

	// 当前门店
	private tb_StoreInfo curStoreInfo;
	// 当前巡店
	private tb_VisitStore curVisitStore;

	// 基础数据
	private TourStoreInfo headInfo;
	// 一级选项列表
	private List<tb_Option> optionList;
	// 产品报告列表
	private List<tb_Option> reportList;
	// 用户列表
	private List<tb_Option> customerList;

	private ProgressDialog dialog;
	private ProgressDialog mediaDialog;
	private EditTourStoreWorkFlowActivityOld instance;
	private List<Map<String, String>> list;
	/**
	 * Number of media files queued by the last successful upload, counted in uploadData;
	 * uploadMedia also divides by it to get the progress step.
	 */
	private int Count = 0;
	/**
	 * Files the server has accepted during the current upload; the chain ends when it reaches
	 * Count.
	 */
	private int UploadCount = 0;
	/**
	 * Replaced in initBasicData by the "tourStoreId" extra; many methods pass it to
	 * Integer.parseInt, so it must hold a decimal number.
	 */
	private String curVisitStoreId = "6";
	private String newVisitStoreId = "";
	/**
	 * Holds the request of the file currently being sent; uploadMedia replaces it for each file.
	 */
	private CommitWorkflow2ServiceRequest request;
	private SQLiteDatabase db;
	private Long store_id = null;
	/**
	 * Status of the visit row, read again by each readyForGetData call; the upload click sends
	 * only when it is 0 or 2.
	 */
	private int visitStatus = -1;
	/**
	 * Message status that the queries in getData and getSurveySonOptionMessageList filter on.
	 * readyForGetData copies visitStatus only while this is 0, and getData turns any nonzero value
	 * into 2. Example: visitStatus 1 gives 1, then 2; visitStatus 0 leaves it 0.
	 */
	private int visitStatusN = 0;
	private int seller_id = -1;
	/**
	 * A value of 0 makes getParams send store_id "0" instead of Store_server_id.
	 */
	private int store_status = -1;
	private String Location = "0";
	private String Store_server_id = "0";
	private String execute_date = "";
	/**
	 * Progress of mediaDialog, raised by 100 / Count for each file. It is reset to 0 in
	 * uploadData, so the test Count == upload there holds only when no file was queued.
	 */
	private int upload = 0;
	/**
	 * Failure counter of the file chain; see the comment in uploadMedia's onFailure.
	 */
	private int time = 0;
	/**
	 * Set by the cancel button of mediaDialog and cleared once the chain stops.
	 */
	private boolean cancle = false;
	private List<Map<String, String>> sourceList = new ArrayList<Map<String, String>>();
	/** The source rows the last deletion list named; deleted once the server has taken it. */
	private List<Integer> deletedSourceIds = new ArrayList<Integer>();
	private List<StoreInfo> storeInfoList = new ArrayList<StoreInfo>();
	/**
	 * Refreshed from the visit row before each upload; updateStatus uses it to choose the new
	 * store status.
	 */
	private int status;
	private MyLocationHelper localtionHelper;
	private String longlat = "";
	private String locationAddress = "";
	/**
	 * Name and coordinates handed to the map screen; it stays null when no store row matches, and
	 * then a tap on the address does nothing.
	 */
	private StoreInfo storeInfoForMap;
	/**
	 * Rebuilt by each markOptionsWithContent call from that method's per-parent query.
	 */
	private List<TempSonOptionContentFlag> tempList;
	@InjectView(R.id.scrollView1)
	ScrollView scrollView;

	@InjectView(R.id.btn_new_tour_store)
	TextView btn_new_tour_store;

	@InjectView(R.id.btn_edit)
	Button btn_edit;
	@InjectView(R.id.btn_history_record)
	TextView btn_history_record;
	
	@InjectView(R.id.tv_visit_date)
	TextView tv_visit_date;
	@InjectView(R.id.tv_store_address)
	TextView tv_store_address;
	@InjectView(R.id.tv_shopkeeper)
	TextView tv_shopkeeper;
	@InjectView(R.id.tv_contact_way)
	TextView tv_contact_way;
	@InjectView(R.id.tv_name)
	TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initBasicData and initUI, because both touch the injected
		// views.
		setContentView(R.layout.activity_edit_tour_score);
		initBasicData();
		initUI();
	}

	private void initBasicData() {
		curVisitStoreId = getIntent().getStringExtra("tourStoreId");
		db = DemoApplication.getInstance().db;
		// readyForGetData must come first, because getData builds its queries from seller_id,
		// store_id and visitStatusN, which it sets.
		readyForGetData();
        getData();
		// 创建ProgressDialog
		initDialog();
	}

	private void checkIsTodayTourStore() {
		// When the helper reports this visit id as today's visit, the new-visit button is disabled
		// and greyed; otherwise it is enabled and black.
		if (CreateVisitStoreHelper.checkTourStoreIdIsToday(curVisitStoreId)) {
			btn_new_tour_store.setEnabled(false);
			btn_new_tour_store.setTextColor(getResources().getColor(
					R.color.bottom_tab_no_selected));
		} else {
			btn_new_tour_store.setEnabled(true);
			btn_new_tour_store.setTextColor(Color.BLACK);
		}

	}

	/**
	 * Called again on each upload click, so each upload gets new dialogs. An empty number format
	 * hides the numeric label under the horizontal bar.
	 */
	private void initDialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("上传基本信息");
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setProgress(100);
		dialog.setProgressNumberFormat("");
		mediaDialog = new ProgressDialog(this);
		mediaDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mediaDialog.setTitle("上传图片和录音");
		mediaDialog.setIndeterminate(false);
		mediaDialog.setCancelable(false);
		// The cancel button holds the dialog open through isQuit(false) and only sets cancle. The
		// uploadMedia callbacks read the flag when the request in flight returns, and only then
		// close the dialog.
		mediaDialog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				isQuit(dialogInterface, false);
				mediaDialog.setTitle("正在取消...");
				cancle = true;
			}
		});
		mediaDialog.setProgress(100);
	}

	private void isQuit(DialogInterface dialog, boolean isquit) {
		// Two superclasses up from ProgressDialog is Dialog, where the mShowing field is looked
		// up. Passing true before dismiss lets the dialog close normally again. If the lookup
		// fails, the exception is only printed and the buttons close the dialog as usual.
		try {
			Field field = dialog.getClass().getSuperclass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 修改mShowing变量，为false时点击按钮不会关闭对话框
			field.set(dialog, isquit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		// An empty id skips the query, and the screen keeps whatever it showed before.
		if (!"".equals(curVisitStoreId)) {
			getNativeWorkflowList(curVisitStoreId);
		}

		
	}

	private void readyForGetData() {
		// Every value is read by the visit id. store_status is looked up with store_id, so
		// store_id has to be read just before it.
		Store_server_id = LocalDataStatusUtil
				.getTb_Store_Server_Id(Integer.parseInt(curVisitStoreId));
		store_id = LocalDataStatusUtil.getTb_VisitStore_Store_id(curVisitStoreId);

		store_status = LocalDataStatusUtil.getTb_Store_Status(store_id);
		visitStatus = LocalDataStatusUtil
				.getTb_VisitStore_Status(Integer.parseInt(curVisitStoreId));
		// Keeps a visitStatusN that is already nonzero, so the filter set by getData or by a
		// partial upload survives later reads.
		if (visitStatusN == 0) {
			visitStatusN = visitStatus;
		}
		longlat = LocalDataStatusUtil
				.getTb_VisitStore_Longlat(Integer.parseInt(curVisitStoreId));
		Location = LocalDataStatusUtil
				.getTb_VisitStore_Location(Integer.parseInt(curVisitStoreId));
		seller_id = LocalDataStatusUtil
				.getTb_VisitStore_Seller_id(Integer.parseInt(curVisitStoreId));
		execute_date = LocalDataStatusUtil
				.getTb_VisitStore_execute_date(Integer.parseInt(curVisitStoreId));
	}

	



	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here lets edits made in the child screens show when the user returns.
		initData();

	}

	@Override
	protected void initUI() {
		instance = this;
		IntentFilter intentfilter = new IntentFilter();
		// The receiver registered here is unregistered in cancelMyReceiver from onDestroy. The
		// helper gets handler, which handles its coordinate message.
		intentfilter.addAction("getReverse_GeoCodeInfo_failed_action");
		registerReceiver(receiver, intentfilter);
		localtionHelper = new MyLocationHelper(instance, handler);

		gv_workflow.setOnItemClickListener(this);
		gv_workflow.setPreventScroll(true);
		gv_proReport.setOnItemClickListener(this);
		gv_proReport.setPreventScroll(true);
		gv_customer.setOnItemClickListener(this);
		gv_customer.setPreventScroll(true);
	
		btn_history_record.setOnClickListener(this);
		btn_history_record.setOnTouchListener(this);
		btn_new_tour_store.setOnClickListener(this);
		btn_new_tour_store.setOnTouchListener(this);
	
		 tv_store_address.setOnClickListener(this);
		
		rl_upload.setOnClickListener(this);
		rl_scan.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Each grid's positions index its own option list.
		switch (parent.getId()) {
		case R.id.gv_workflow:
			intent = new Intent(this, VisitStoreActivity.class);
			EditOptionContentParams contentParams = new EditOptionContentParams();
			contentParams.setStoreName(headInfo.getStore_name());
			contentParams.setOptionList(optionList);
			// Option indexes are one-based: tapping the first workflow cell sends 1.
			contentParams.setCurOptionIndex(position + 1);
			contentParams.setCurTourStoreId(curVisitStoreId);
			intent.putExtra("contentParams", contentParams);
			break;
		case R.id.gv_proReport:
			intent = new Intent(this, PoductsReportActivity.class);
			intent.putExtra("tourStoreId", curVisitStoreId);
			// Report and customer screens get the option's name as title and its id as a string.
			intent.putExtra("title", reportList.get(position).getName());
			intent.putExtra("firstOptionId", reportList.get(position).getId()
					+ "");
			break;
		case R.id.gv_customer:
			intent = new Intent(this, CustomerActivity.class);
			intent.putExtra("tourStoreId", curVisitStoreId);
			intent.putExtra("title", customerList.get(position).getName());
			intent.putExtra("firstOptionId", customerList.get(position).getId() + "");
			break;
		}
		startActivity(intent);
	}

	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		// tv_right holds text only when postResult has shown the share action, so empty text means
		// there is nothing to share.
		if (!StringUtil.isEmpty(tv_right.getText().toString())) {
			updateShareStatus(UserInfoUtils.getSeller_id(),
					UserInfoUtils.getUser_id(), curVisitStore.getServer_id());
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onDestroy();
	}

	private void getNativeWorkflowList(final String visitStoreId) {
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.MyResponser() {

			@Override
			public Parameters preGetDatas() {
				return null;
			}

			@Override
			public void postResult(Object result) {
				checkIsTodayTourStore();
				initHeadInfoAndShowData();
                // Reading the cached values again keeps them in step with any status change made
                // by an upload that has just finished.
                readyForGetData();
				scrollView.scrollTo(0, 0);
				int visitStoreStatus = LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(visitStoreId));
				// The share action appears only when the visit row was found and its status is not
				// 0.
				if(curVisitStore!=null && visitStoreStatus !=0) {
					tv_right.setVisibility(View.VISIBLE);
					tv_right.setText("分享");
				}else {
					tv_right.setVisibility(View.GONE);
					tv_right.setText(empty);
				}
			
			}

			@Override
			public Object getInfoData(Parameters parameters) {
				tb_VisitStoreDao visitStoreDao = DemoApplication
						.getInstance().daoSession.getTb_VisitStoreDao();
				// The visit must belong to the current seller and creator. When no row matches,
				// curVisitStore keeps its earlier value (null on the first load), and
				// initHeadInfoAndShowData then shows nothing.
				QueryBuilder<tb_VisitStore> visitStoreQB = visitStoreDao
						.queryBuilder()
						.where(tb_VisitStoreDao.Properties.Id
								.eq(visitStoreId))
						.where(tb_VisitStoreDao.Properties.Seller_id
								.eq(UserInfoUtils.getSeller_id()))
						.where(tb_VisitStoreDao.Properties.Createuid
								.eq(UserInfoUtils.getUser_id()));

				if (visitStoreQB.buildCount().count() > 0) {
					curVisitStore = visitStoreQB.list().get(0);
					tb_StoreInfoDao storeInfoDao = DemoApplication
							.getInstance().daoSession.getTb_StoreInfoDao();
					QueryBuilder<tb_StoreInfo> storeInfoQB = storeInfoDao
							.queryBuilder().where(
									tb_StoreInfoDao.Properties.Id
											.eq(curVisitStore.getStore_id()));
					if (storeInfoQB.buildCount().count() > 0) {
						curStoreInfo = storeInfoQB.list().get(0);
						storeInfoForMap = new StoreInfo();
						storeInfoForMap.setName(curStoreInfo.getName());
						storeInfoForMap.setLat(curStoreInfo.getLat());
						storeInfoForMap.setLng(curStoreInfo.getLng());
					}
					// 经纬度坐标，详细地址
					longlat = curVisitStore.getLonglat();
					locationAddress = curVisitStore.getLocation();
				}

				// All three queries take top-level options (parent 0) of this seller with sign 1,
				// split by Type. Type 99 goes to reports and 100 to customers; the first query
				// excludes only 99, so type 100 options match both it and the customer query.
				tb_OptionDao optionDao = DemoApplication
						.getInstance().daoSession.getTb_OptionDao();
				// 查询出一级菜单选项（不含产品报告）
				QueryBuilder<tb_Option> optionQB = optionDao.queryBuilder()
						.where(tb_OptionDao.Properties.Parent_id
								.eq(0))
						.where(tb_OptionDao.Properties.Seller_id
								.eq(UserInfoUtils.getSeller_id()))
						.where(tb_OptionDao.Properties.Sign
								.eq(1))
						.where(tb_OptionDao.Properties.Type
								.notEq(99)); // 产品报告另作处理
				optionList = optionQB.orderAsc(tb_OptionDao.Properties.Order)
						.list();

				// 查询所有一级选项为“产品报告”的选项列表
				reportList = optionDao
						.queryBuilder()
						.where(tb_OptionDao.Properties.Parent_id
								.eq(0))
						.where(tb_OptionDao.Properties.Seller_id
								.eq(UserInfoUtils.getSeller_id()))
						.where(tb_OptionDao.Properties.Sign
								.eq(1))
						.where(tb_OptionDao.Properties.Type
								.eq(99)).list();
				// 查询一级选项中的用户选项列表
				customerList = optionDao
						.queryBuilder()
						.where(tb_OptionDao.Properties.Parent_id
								.eq(0))
						.where(tb_OptionDao.Properties.Seller_id
								.eq(UserInfoUtils.getSeller_id()))
						.where(tb_OptionDao.Properties.Sign
								.eq(1))
						.where(tb_OptionDao.Properties.Type
								.eq(100)).list();
				return null;
			}
		}
		);
		WeakReference<MyAsyncTask> wrTask = new WeakReference<MyAsyncTask>( task );
		wrTask.get().execute();
	}

	private void initHeadInfoAndShowData() {
		// Both rows are needed; otherwise header, grids and flags stay as they were.
		if (curStoreInfo != null && curVisitStore != null) {
			headInfo = new TourStoreInfo();
			headInfo.setStore_id(curStoreInfo.getId() + "");
			headInfo.setStore_name(curStoreInfo.getName());
			headInfo.setExecute_date(curVisitStore.getExecute_date());
			headInfo.setLocation(curVisitStore.getLocation());
			headInfo.setLonglat(curVisitStore.getLonglat());
			headInfo.setId(curVisitStore.getId() + "");
			headInfo.setShopkeeper(curStoreInfo.getShopkeeper());
			headInfo.setContact(curStoreInfo.getContact());

			// 巡店日期
			Date exeDate = new Date();
			// A visit without an execute date shows the current date.
			if (headInfo.getExecute_date() != null) {
				exeDate = TimeUtil.getDateBySDF(headInfo.getExecute_date());
			}
			String dateStr = TimeUtil.date2String(exeDate);
			tv_visit_date.setText(dateStr);
			init(headInfo.getStore_name(), "", true);
			// 设置下划线
			tv_store_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv_store_address.getPaint().setAntiAlias(true);// 抗锯齿

			String storeAddress = curStoreInfo.getAddress();
			if (!StringUtil.isEmpty(storeAddress)) {
				tv_store_address.setText(storeAddress);

			}
			// An empty location starts a fix; the result reaches handler as message 1 and is saved
			// by updateLocationOfDatabase.
			if (StringUtil.isEmpty(headInfo.getLocation())) {
				localtionHelper.getLocation();
			}
			tv_shopkeeper.setText(headInfo.getShopkeeper());
			tv_contact_way.setText(headInfo.getContact());

			// Flags must be set before the adapters are built, so the grid draws each option's
			// content mark.
			markOptionsWithContent();
			FirstLevelOptionAdapter adapter4FirstOption = new FirstLevelOptionAdapter(
					instance, optionList);
			gv_workflow.setAdapter(adapter4FirstOption);

			FirstLevelOptionAdapter adapter4ProReport = new FirstLevelOptionAdapter(
					instance, reportList);
			gv_proReport.setAdapter(adapter4ProReport);
			gv_customer.setAdapter(new FirstLevelOptionAdapter(instance, customerList));

		}
	}

	/**
	 * Counts this user's messages for this visit, grouped by the parent of the answered option, so
	 * option_id holds a first-level id. Example: messages under child options whose parent is 5
	 * give one row with option_id "5", and option 5 is marked. Ids are compared as strings.
	 */
	private void markOptionsWithContent() {
		// 统计各一级选项下已填写的内容，标记有内容的选项
		String sql = "SELECT T.name as option_name, O.parent_id AS option_id,  count(*) AS count FROM "
				+ "TB__VISIT_STORE__MESSAGE AS M INNER JOIN TB__OPTION AS O ON O._id = M.option_id "
				+ "INNER JOIN TB__OPTION as T ON T._id = O.PARENT_ID WHERE M.visitstore_id = "
				+ curVisitStoreId
				+ " AND M.seller_id = "
				+ UserInfoUtils.getSeller_id()
				+ " AND O.parent_id >= 1 AND M.createuid = "
				+ UserInfoUtils.getUser_id() + " GROUP BY O.parent_id";

		Cursor cursor = null;
		try {
			cursor = DemoApplication.getInstance().db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the query throws, the cursor stays null and the flags of optionList are left
		// unchanged.
		if (cursor != null) {

			tempList = new ArrayList<TempSonOptionContentFlag>();
			while (cursor.moveToNext()) {
				TempSonOptionContentFlag contentFlag = new TempSonOptionContentFlag();
				contentFlag.option_name = cursor.getString(cursor
						.getColumnIndex("option_name"));
				contentFlag.option_id = cursor.getString(cursor
						.getColumnIndex("option_id"));
				contentFlag.count = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("count")));
				tempList.add(contentFlag);
			}

			for (tb_Option option : optionList) {
				option.setHasContent(false);
				for (TempSonOptionContentFlag flag : tempList) {
					if (flag.option_id.equals(option.getId() + "")) {
						option.setHasContent(true);
					}
				}
			}

			cursor.close();
		}

	}


	@Override
	protected void onDestroy() {
		// Unregisters the receiver and drops the loaded lists before the superclass teardown.
		cancelMyReceiver();
		System.gc();
		super.onDestroy();
	}

	private void cancelMyReceiver() {
		// Nulling the receiver after unregistering makes a second call skip unregisterReceiver,
		// which throws for a receiver that is no longer registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (sourceList != null) {
			sourceList = null;
		}
		if (list != null) {
			list = null;
		}
		if (storeInfoList != null) {
			storeInfoList = null;
		}
	}

	/***
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the reverse-geocoding failure action is handled: it shows a toast and sets the
			// helper's failure flag.
			String action = intent.getAction();
			if ("getReverse_GeoCodeInfo_failed_action".equals(action)) {				
				ToastUtils.show(instance, "由于网络不佳，定位失败!");
				localtionHelper.getReverseInfoFailed = true;
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries the coordinate string under "longlat". The address is taken from
			// the helper's last location only when that string is not empty and a network is
			// available, and both values are then stored. With no network, the helper's pending
			// failure broadcast is cancelled.
			switch (msg.what) {
			case 1: // 收到经纬度
				BDLocation location;
				String locAttrSuffix;
				longlat = msg.getData().getString("longlat");
				if (!MyUtils.isNetworkAvailable(instance)) {
					localtionHelper.cancelSendtReverseInfoFailedBroadcast();
				}
				if (!StringUtil.isEmpty(longlat)
						&& MyUtils.isNetworkAvailable(instance)) {

					location = localtionHelper.getWhat();
					locAttrSuffix = getResources().getString(
							R.string.location_attr_suffix);
					// The address string gets the suffix from the location_attr_suffix resource.
					locationAddress = location.getAddrStr() + locAttrSuffix;
					localtionHelper.cancelSendtReverseInfoFailedBroadcast();
					updateLocationOfDatabase();
				}

				break;

			default:
				break;
			}

		};
	};

	/**
	 * 更新当前巡店信息的经纬度坐标、地理位置信息等。
	 */
	private void updateLocationOfDatabase() {
		tb_VisitStoreDao visitStoreDao = DemoApplication
				.getInstance().daoSession.getTb_VisitStoreDao();
		// Matches the visit by id alone and replaces curVisitStore with the reloaded row before
		// writing the new coordinates and address.
		QueryBuilder<tb_VisitStore> visitStoreQB = visitStoreDao.queryBuilder()
				.where(tb_VisitStoreDao.Properties.Id.eq(curVisitStoreId));
		if (visitStoreQB.buildCount().count() > 0) {
			curVisitStore = visitStoreQB.list().get(0);
			curVisitStore.setLonglat(longlat);
			curVisitStore.setLocation(locationAddress);
			visitStoreDao.insertOrReplace(curVisitStore);
		}
	}

	private void updateShareStatus(int seller_id, int user_id,
			String visitstore_id) {
		// Tells the server the visit is being shared; the WeChat share starts only after the
		// server answers OK.
		UpdateShareStatueRequest updateShareStatueRequest = new UpdateShareStatueRequest(
				instance);

		updateShareStatueRequest.seller_id = String.valueOf(seller_id);
		updateShareStatueRequest.user_id = String.valueOf(user_id);
		updateShareStatueRequest.visitstore_id = visitstore_id;
		updateShareStatueRequest.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

			@Override
			public void onFailure(String errString) {
				// dialog is the upload progress dialog; it is closed here in case it is showing.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(instance, errString, Toast.LENGTH_SHORT).show();
				Log.e("updateShareStatus33", "出错了" + errString);

			}

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				// The link is SHARE_URL followed by the visit's server id. The share text starts
				// with the store name when the store row is known.
				String shareUrl = Constants.SHARE_URL + curVisitStore.getServer_id();
				String shareContent = empty;
				if(curStoreInfo!=null) {
					shareContent =  curStoreInfo.getName() + "，"
							+ UserInfoUtils.getUser_name() + "到此一游";
				}else {
					shareContent =  UserInfoUtils.getUser_name() + "到此一游";
				}
				Log.e("updateShareStatus33", shareUrl);
				UmWeiXinShare umWeiXinShare = new UmWeiXinShare(instance);
				umWeiXinShare.startWeiXinShare(curStoreInfo != null ? curStoreInfo.getName() : empty, shareUrl,
						null, Constants.SHARE_LOGO, null, shareContent);

			}
		});
		updateShareStatueRequest.startRequest();

	}

	// 获取本地上传状态
	private int getVisitStoreStatus(int visitId) {

		// Status of the visit row, read on each call.
		return LocalDataStatusUtil.getTb_VisitStore_Status(visitId);

	}

	private void getData() {
		// The list is rebuilt on each call, so repeated uploads never hold stale rows.
		if (list != null) {
			list.clear();
			list = null;
		}
		list = new ArrayList<Map<String, String>>();
		getStoreData();
		// From here on, a visit whose status is not 0 is read through its messages of status 2.
		if (visitStatusN != 0) {
			visitStatusN = 2;
		}
		status = getVisitStoreStatus(Integer.parseInt(curVisitStoreId));

		// LEFT JOIN keeps messages that have no source with status 0 and sign 1; their source
		// columns come back null, and later steps test source_path for that.
		String sql = "select M._id, M.seller_id, M.visitstore_id, M.option_id,O.type as option_type, M.content, M.status,S._id as source_id, "
				+ "S.sign as source_sign, S.type as source_type, S.path as source_path,S.status as source_status, M.createdate, M.createuid, M.modifydate, M.modifyuid "
				+ "from TB__VISIT_STORE__MESSAGE AS M INNER JOIN TB__OPTION as O ON O._id = M.option_id "
				+ "LEFT JOIN TB__MESSAGE__SOURCE as S ON S.message_id = M._id AND S.status= 0 AND S.sign= 1  WHERE M.visitstore_id="
				+ curVisitStoreId + " AND M.seller_id=" + seller_id + " AND M.status=" + visitStatusN;

		Cursor cursor = db.rawQuery(sql, null);
		Log.i("查询状态值", visitStatusN + "====" + visitStatus);
		getSourceList(cursor);
		
		// INNER JOIN keeps only survey messages that have a source with sign 2; their rows carry
		// source_sign "2", which routes later status updates to the survey message table.
		String sql2 = "select M._id, M.seller_id, M.visitstore_id, M.option_id,O.type as option_type, M.content, M.status,S._id as source_id, "
				+ "S.sign as source_sign, S.type as source_type, S.path as source_path,S.status as source_status, M.createdate, M.createuid, M.modifydate, M.modifyuid "
				+ "from TB__SURVEY__MESSAGE AS M INNER JOIN TB__OPTION as O ON O._id = M.option_id "
				+ "INNER JOIN TB__MESSAGE__SOURCE as S ON S.message_id = M._id AND S.status= 0 AND S.sign= 2  WHERE M.visitstore_id="
				+ curVisitStoreId + " AND M.seller_id=" + seller_id + " AND M.status=" + visitStatusN;
		System.err.println("sql2: " + sql2);

		cursor = db.rawQuery(sql2, null);
		getSourceList(cursor);
		
		Log.i("搜寻的数据", list.toString());

	}

	/**
	 * Adds one map per row to list and closes the cursor, so each cursor is read only once. SQL
	 * nulls become null values in the map.
	 */
	private void getSourceList(Cursor cursor) {
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("_id")));
			map.put("SELLER_ID",
					cursor.getString(cursor.getColumnIndex("SELLER_ID")));
			map.put("VISITSTORE_ID",
					cursor.getString(cursor.getColumnIndex("VISITSTORE_ID")));
			map.put("OPTION_ID",
					cursor.getString(cursor.getColumnIndex("OPTION_ID")));
			map.put("OPTION_TYPE",
					cursor.getString(cursor.getColumnIndex("option_type")));
			map.put("CONTENT",
					cursor.getString(cursor.getColumnIndex("CONTENT")));
			map.put("source_sign",
					cursor.getString(cursor.getColumnIndex("source_sign")));

			map.put("STATUS", cursor.getString(cursor.getColumnIndex("STATUS")));
			map.put("source_type",
					cursor.getString(cursor.getColumnIndex("source_type")));
			map.put("source_id",
					cursor.getString(cursor.getColumnIndex("source_id")));
			map.put("source_path",
					cursor.getString(cursor.getColumnIndex("source_path")));
			map.put("source_status",
					cursor.getString(cursor.getColumnIndex("source_status")));
			map.put("CREATEDATE",
					cursor.getString(cursor.getColumnIndex("CREATEDATE")));
			map.put("CREATEUID",
					cursor.getString(cursor.getColumnIndex("CREATEUID")));
			map.put("MODIFYDATE",
					cursor.getString(cursor.getColumnIndex("MODIFYDATE")));
			map.put("MODIFYUID",
					cursor.getString(cursor.getColumnIndex("MODIFYUID")));
			list.add(map);
		}
		cursor.close();
	}

	// 获取门店基本信息的数据
	private String getStoreData() {
		if (storeInfoList != null) {
			storeInfoList.clear();
			storeInfoList = null;
		}
		storeInfoList = new ArrayList<StoreInfo>();
		Cursor cursor1 = db
				.rawQuery(
						" select S._id, S.seller_id, S.server_id, S.province, S.city, S.area, S.address, S.name, S.shopkeeper, S.contact, S.state, S.lng, S.lat from TB__STORE_INFO as S WHERE S._id="
								+ store_id + " AND S.seller_id=" + seller_id,
						null);
		while (cursor1.moveToNext()) {
			StoreInfo mStoreInfo = new StoreInfo();
			mStoreInfo.setProvince(cursor1.getString(cursor1
					.getColumnIndex("PROVINCE")));
			mStoreInfo.setCity(cursor1.getString(cursor1
					.getColumnIndex("CITY")));
			mStoreInfo.setArea(cursor1.getString(cursor1
					.getColumnIndex("AREA")));
			mStoreInfo.setName(cursor1.getString(cursor1
					.getColumnIndex("NAME")));
			mStoreInfo.setShopkeeper(cursor1.getString(cursor1
					.getColumnIndex("SHOPKEEPER")));
			mStoreInfo.setContact(cursor1.getString(cursor1
					.getColumnIndex("CONTACT")));
			mStoreInfo.setId(Long.parseLong(cursor1.getString(cursor1
					.getColumnIndex("_id"))));
			mStoreInfo.setStatus(cursor1.getString(cursor1
					.getColumnIndex("STATE")));
			mStoreInfo.setLocation(cursor1.getString(cursor1
					.getColumnIndex("ADDRESS")));
			mStoreInfo.setLat(cursor1.getString(cursor1
					.getColumnIndex("LAT")));
			mStoreInfo.setLng(cursor1.getString(cursor1
					.getColumnIndex("LNG")));

			storeInfoList.add(mStoreInfo);
		}
		cursor1.close();
		return storeInfoList.toString();
	}

	// 上传工作流
	protected void uploadData() {
		// Gets the visit's contents through UploadTourStoreHelper for the same message status
		// filter.
		UploadTourStoreHelper helper = new UploadTourStoreHelper(curVisitStoreId, visitStatusN);
		String contents = helper.compileContents(helper.getData());
		String store_content = UploadTourStoreHelper.compileStoreContent(storeInfoList);
		// Also refills deletedSourceIds, which the success callback below deletes.
		String delete_resources = compileDeleteResources();
		RequestParams params = getParams(contents, store_content,
				delete_resources);
		status = getVisitStoreStatus(Integer.parseInt(curVisitStoreId));
		// Visits with status 1 or 3 send an empty store_content, replacing the value getParams
		// put.
		if (visitStatus == 1 || visitStatus == 3) {
			params.put("store_content", "");
		} else {
			params.put("store_content", store_content);
		}
		
		String survey_content = getSurveyContentParam();
		params.put("contents_survey", survey_content);
			
		CommitWorkflow2ServiceRequest request = new CommitWorkflow2ServiceRequest(this, params,
				"Assistant/Index/CreateWorkflow");
		request.setHttpCmdCallback(new BaseRequest1.HttpCmdCallback() {

			@Override
			public void onFailure(String errString) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.i("dddd", errString);
				Toast.makeText(instance, "上传失败，请重新上传", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				// Local source rows are removed only after the server has accepted the deletion
				// list.
				for (int sourceId : deletedSourceIds) {
					LocalDataStatusUtil.delete_Tb_Message_Source(sourceId);
				}
				try {
					// Counters start at zero for each accepted upload, so the file chain and its
					// progress begin fresh.
					UploadCount = 0;
					upload = 0;
					Count = 0;
					time = 0;
					sourceList.clear();
					String json = conJsonObject.toString();
					Loger.e("conJsonObject", json);
					// updateStatus runs first; if the response has no "id", getString throws after
					// the statuses were changed, and the file steps are skipped.
					updateStatus(conJsonObject);
					String id = conJsonObject.getString("id");
					Loger.e("json", json + "   /n   " + id);
					setVisitStoreServerID(id);
					dialog.setProgressNumberFormat("");
					dialog.setProgress(100);
					dialog.dismiss();
					// Only option types 4 and 6 that have a source file are queued. Their message
					// status is set to 2 before any file is sent, in the table of the message's sign.
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("OPTION_TYPE").equals("4")
								|| list.get(j).get("OPTION_TYPE").equals("6")) {
							// 配图
							if (list.get(j).get("source_path") != null) {
								Count++;
								sourceList.add(list.get(j));
								if ("2".equals(list.get(j).get("source_sign"))) {
									LocalDataStatusUtil.setTb_Survey_Message_Status(list.get(j).get("id"), 2);
								} else {
									LocalDataStatusUtil.setTb_VisitStore_Message_Status(list.get(j).get("id"), 2);
								}
							}
						}
					}

					// With upload just reset to 0, this holds only when no file was queued. The
					// visit then becomes status 1 and the screen reloads. Otherwise it stays at 2
					// until the files are done.
					if (Count == upload) {
						Toast.makeText(instance, "上传成功", Toast.LENGTH_SHORT)
								.show();
						LocalDataStatusUtil.setTb_VisitStore_Status(
								curVisitStoreId, 1);
						
						initData();
						isQuit(mediaDialog, true);
						if (mediaDialog.isShowing()) {
							mediaDialog.dismiss();
						}
					} else {
						Log.i("更改巡店状态为2", Count + "");
						LocalDataStatusUtil.setTb_VisitStore_Status(
								curVisitStoreId, 2);

						visitStatusN = 2;
					}
					// The loop breaks after its first pass and starts only the first file; each
					// later file is started from uploadMedia's callbacks.
					for (int i = 0; i < sourceList.size(); i++) {
						mediaDialog.setProgressNumberFormat("");
						mediaDialog.show();
						uploadMedia(i, conJsonObject.getString("id"),
								sourceList.get(i).get("id"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.startRequest();
	}

	// 上传图片
	private void uploadMedia(final int srcPos, final String server_visitstore_id,
			final String messageId) {
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("seller_id", sourceList.get(srcPos).get("SELLER_ID"));
		params.put("user_id", UserInfoUtils.getUser_id());
		params.put("visitstore_id", server_visitstore_id);
		params.put("option_id", sourceList.get(srcPos).get("OPTION_ID"));
		params.put("location", Location);
		params.put("longlat", longlat);
		params.put("client_source_id", sourceList.get(srcPos).get("source_id"));
		try {
			File file = new File(sourceList.get(srcPos).get("source_path"));
			if (file.isFile() && file.exists()) {
				params.put("file", file);
			} else {
				LocalDataStatusUtil
						.delete_Tb_Message_Source(Integer.parseInt(sourceList
								.get(srcPos).get("source_id")));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		request = new CommitWorkflow2ServiceRequest(this, params,
				"Assistant/Index/UploadResource");
		request.setHttpCmdCallback(new BaseRequest1.HttpCmdCallback() {

			@Override
			public void onFailure(String errString) {
				Log.i("上传图片失败", errString);
				// time counts the failed file uploads of this upload; it starts at 0 each time the
				// visit is sent. When a failure arrives with time already 3, the chain stops and the
				// visit is left at status 2.
				if (time == 3) {
					isQuit(mediaDialog, true);
					if (mediaDialog.isShowing()) {
						mediaDialog.dismiss();
					}
					LocalDataStatusUtil.setTb_VisitStore_Status(
							curVisitStoreId, 2);
					Toast.makeText(instance, "上传图片失败，请重新上传", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Without cancel, the first queued file is sent again, and the failure counter
					// grows by one.
					if (!cancle) {
						for (int i = 0; i < sourceList.size(); i++) {
							uploadMedia(i, server_visitstore_id,
									sourceList.get(i).get("id"));
							break;
						}
						time++;
					} else {
						// Reports how many files were not sent; example: Count 5 and UploadCount 2
						// give 3. Then the dialog closes and the flag is cleared for the next
						// upload.
						if (Count != UploadCount) {
							Toast.makeText(instance,
									(Count - UploadCount) + "张上传失败",
									Toast.LENGTH_SHORT).show();
						}
						isQuit(mediaDialog, true);
						if (mediaDialog.isShowing()) {
							mediaDialog.dismiss();
						}
						cancle = false;
					}
				}
			}

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				try {
					// The server returns the client source id, which marks that local source as
					// uploaded.
					LocalDataStatusUtil.setTb_Message_Source_Status(
							Integer.parseInt(conJsonObject
									.getString("client_source_id")), 1);
					
					String uploadingSourceSign = sourceList.get(srcPos).get("source_sign");
					
					// Once all sources of this message with this sign are uploaded, the message
					// goes to status 3. For a survey message, the survey is also marked uploaded
					// once all its messages are.
					if( LocalDataStatusUtil.uploadedSources4CurMessage(messageId, uploadingSourceSign) )
					{
						if( "2".equals(uploadingSourceSign) ){
							int surveyId = LocalDataStatusUtil.setTb_Survey_Message_Status(messageId, 3);

							if( -1 != surveyId && LocalDataStatusUtil.uploadedSurveyMessage4CurSurvey(surveyId) ){
								LocalDataStatusUtil.setTb_Survey_Status4upload(surveyId);
							}
						} else {
							LocalDataStatusUtil.setTb_VisitStore_Message_Status(messageId,
									3);
						}
					}
					
					UploadCount++;
					mediaDialog.setProgressNumberFormat("");
					Log.i("上传图片数量", "UploadCount:   " + UploadCount + "count:    "
							+ Count);
					// Removing the sent entry makes index 0 the next file for the call below.
					sourceList.remove(srcPos);
					// The step is integer division: Count 3 gives 33 per file and ends at 99;
					// Count above 100 gives 0.
					upload += (100 / Count);
					mediaDialog.setProgress(upload);
					if (Count == UploadCount) {
						isQuit(mediaDialog, true);
						if (mediaDialog.isShowing()) {
							mediaDialog.dismiss();
						}
						Toast.makeText(instance, "上传成功", Toast.LENGTH_SHORT).show();
						LocalDataStatusUtil.setTb_VisitStore_Status(
								curVisitStoreId, 1);
						//刷新
						initData();

					} else {
						if (!cancle) {
							for (int i = 0; i < sourceList.size(); i++) {
								uploadMedia(i, server_visitstore_id,
										sourceList.get(i).get("id"));
								break;
							}
						} else {
							if (Count != UploadCount) {
								Toast.makeText(instance,
										(Count - UploadCount) + "张上传失败",
										Toast.LENGTH_SHORT).show();
							}
							isQuit(mediaDialog, true);
							if (mediaDialog.isShowing()) {
								mediaDialog.dismiss();
							}
							cancle = false;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		request.startRequest();
	}

	// 更新工作流状态
	private void updateStatus(JSONObject conJsonObject) throws JSONException {
		// This local store_id is the server's store id from the response and hides the field of
		// the same name.
		String store_id = conJsonObject.getString("store_id");
		status = getVisitStoreStatus(Integer.parseInt(curVisitStoreId));
		db.beginTransaction(); // 开始事务
		try {

			// Visit status 0 sets the local store row to 1 and status 2 sets it to 3, together
			// with the server store id. Both branches read curStoreInfo, so it must be loaded.
			if (status == 0) {
				LocalDataStatusUtil.setTb_Store_Status(curStoreInfo.getId() + "",
						Integer.parseInt(store_id), 1);
			} else if (status == 2) {
				LocalDataStatusUtil.setTb_Store_Status(curStoreInfo.getId() + "",
						Integer.parseInt(store_id), 3);
			}
			Loger.e("updateStatus-store_id", store_id + "");
			// For each accepted visit message, status 0 becomes 1 and 2 becomes 3; other statuses
			// stay.
			JSONArray ja = conJsonObject.getJSONArray("messageAuccess");
			for (int i = 0; i < ja.length(); i++) {
				if (LocalDataStatusUtil.getTb_VisitStore_Message_Status(Integer
						.parseInt(ja.getJSONObject(i).getString("id"))) == 0) {

					LocalDataStatusUtil.setTb_VisitStore_Message_Status(ja
							.getJSONObject(i).getString("id"), 1);
				} else if (LocalDataStatusUtil.getTb_VisitStore_Message_Status(Integer
						.parseInt(ja.getJSONObject(i).getString("id"))) == 2) {

					LocalDataStatusUtil.setTb_VisitStore_Message_Status(ja
							.getJSONObject(i).getString("id"), 3);
				}

			}
			
			{
				JSONArray successSurveyMsgResultAry = conJsonObject.getJSONArray("surveyMessageSuccess");
				for (int i = 0; i < successSurveyMsgResultAry.length(); i++) {
					int ret = successSurveyMsgResultAry.getJSONObject(i).getInt("ret");
					String localSurveyId = successSurveyMsgResultAry.getJSONObject(i).getString("client_id");
					String serverSurveyId = successSurveyMsgResultAry.getJSONObject(i).getString("survey_id");
					
					// Only entries with ret 1 get their server survey id stored and their tags and
					// messages updated.
					if( 1 == ret ){
						LocalDataStatusUtil.updageServerSurveyId(localSurveyId, serverSurveyId);
						LocalDataStatusUtil.setTb_Survey_Tag_Status(localSurveyId);
						LocalDataStatusUtil.setAllTb_Survey_Message_Status(localSurveyId);
					}
				}
			}
			
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	private RequestParams getParams(String contents, String store_content,
			String delete_resources) {
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("seller_id", seller_id);
		params.put("user_id", UserInfoUtils.getUser_id());
		// A store_status of 0 sends store_id "0"; any other value sends the store's server id.
		if (store_status == 0) {
			params.put("store_id", "0");
		} else {
			params.put("store_id", Store_server_id);
		}
		params.put("execute_date", execute_date);
		params.put("longlat", longlat);
		params.put("location", Location);
		params.put("contents", contents);
		params.put("store_content", store_content);
		params.put("delete_resources", delete_resources);
		return params;
	}

	// 拼传過來的JSON串
	private String compileContents(List<Map<String, String>> list) {
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			if ((!list.get(i).get("OPTION_TYPE")
					.equals("4"))
					&& (!list.get(i).get("OPTION_TYPE")
							.equals("6"))) {
				sb.append("{" + "\"id\":\""
						+ list.get(i).get("OPTION_ID") + "\",");
				sb.append("\"value\":" + JSONObject.quote(String.valueOf(list.get(i).get("CONTENT"))) + "},");
			}
		}
		// Drops the trailing comma left by the last object; with no objects only "[" is present
		// and nothing is removed.
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");
		return sb.toString();
	}

	private String compileStoreContent(List<StoreInfo> storeList) {
		// Reads only the first store, and each value goes between quotes as it is, so a null field
		// appears as the text null.
		String str1 = "{" + "\"province\":\"" + storeList.get(0).getProvince() + "\",";
		String str2 = "\"city\":\"" + storeList.get(0).getCity() + "\",";
		String str3 = "\"area\":\"" + storeList.get(0).getArea() + "\",";
		String str4 = "\"name\":\"" + storeList.get(0).getName() + "\",";
		String str5 = "\"shopkeeper\":\"" + storeList.get(0).getShopkeeper() + "\",";
		String str6 = "\"location\":\"" + storeList.get(0).getLocation() + "\",";
		String str61 = "\"long\":\"" + storeList.get(0).getLng() + "\",";
		String str7 = "\"lat\":\"" + storeList.get(0).getLat() + "\",";
		String str8 = "\"contact\":\"" + storeList.get(0).getContact() + "\"}";
		return str1 + str2 + str3 + str4 + str5 + str6 + str61 + str7 + str8;

	}

	/**
	 * The source rows it finds are kept in deletedSourceIds and deleted only when the upload
	 * succeeds, so a failed upload sends them again. The LEFT JOIN yields rows with null path and
	 * id for messages without such sources, and the null checks skip them.
	 */
	private String compileDeleteResources() {
		deletedSourceIds.clear();
		List<Map<String, String>> deleList = new ArrayList<Map<String, String>>();
		// 找到巡店中所有要删除的图片
		String delete_source_sql = "select  S.path as source_path ,  S._id as source_id from  TB__VISIT_STORE__MESSAGE AS M LEFT JOIN TB__MESSAGE__SOURCE  as S ON S.message_id = M._id AND S.status=2 WHERE M.visitstore_id="
				+ curVisitStoreId + " AND M.seller_id=" + seller_id;
		Cursor cursor = db.rawQuery(delete_source_sql, null);
		System.err.println("delete_source_sql :  " + delete_source_sql);

		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("source_path",
					cursor.getString(cursor.getColumnIndex("source_path")));
			map.put("source_id",
					cursor.getString(cursor.getColumnIndex("source_id")));
			deleList.add(map);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int j = 0; j < deleList.size(); j++) {
			if (deleList.get(j).get("source_path") != null) {
				// The file name sent is the text after the last underscore in the path. Example: a
				// path ending in a_b_c.jpg sends c.jpg; a path with no underscore is sent whole.
				String[] deles = deleList.get(j).get("source_path")
						.split("_");

				Log.i("上传山区的图片", deles[deles.length - 1]);
				sb.append("{" + "\"filename\":\"" + deles[deles.length - 1]
						+ "\"},");
			}
			// 删除资源表中的数据
			if (deleList.get(j).get("source_id") != null) {
				Log.i("要删除图片的id", deleList.get(j).get("source_id"));
				deletedSourceIds.add(Integer
						.parseInt(deleList.get(j).get("source_id")));
			}
		}
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");
		String str = sb.toString();
		cursor.close();
		return str;
	}

	private void setVisitStoreServerID(String server_id) {
		tb_VisitStoreDao dao = DemoApplication.getInstance().daoSession
				.getTb_VisitStoreDao();
		// Takes the first visit row with this id; with no row, get(0) throws.
		tb_VisitStore visitStore = dao.queryBuilder()
				.where(tb_VisitStoreDao.Properties.Id.eq(curVisitStoreId)).limit(1).list()
				.get(0);
		visitStore.setServer_id(server_id);
		dao.update(visitStore);
	}

	// 删除本地的图片和录音文件
	protected void deleteSource() {
		// Deletes only the files of type 4 or 6 rows in list, which holds the messages of the
		// current status filter.
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j).get("OPTION_TYPE").equals("4")
					|| list.get(j).get("OPTION_TYPE").equals("6")) {

				if (list.get(j).get("source_path") != null) {
					boolean flag = FileUtils.deleteFile(list.get(j)
							.get("source_path"));
					Log.i("是否删除文件", flag + "");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_edit:
			// 查看信息

			intent.putExtra("tb_StoreInfo", curStoreInfo);
			intent.setClass(instance, EditStoreActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_store_address:
			// 定位

			if(storeInfoForMap!=null) {
				intent.setClass(instance, StoreInMapActivity.class);
				intent.putExtra("storeInfo", storeInfoForMap);
				startActivityForResult(intent, 100);
			}

			break;
		case R.id.btn_new_tour_store:
			startTodayTourStore(); // 新巡店逻辑

			break;
		case R.id.btn_history_record:
			// 历史记录
			
			intent.setClass(instance, CommentActivity.class);
			intent.putExtra("tb_StoreInfo", curStoreInfo);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;
		case R.id.rl_upload:
			// 上传
			if (MyUtils.isNetworkAvailable(instance)) {
				// Before deciding, the click reloads the message list, the cached statuses and the
				// dialogs.
				getData();
				readyForGetData();
				initDialog();
				// A visit that is neither 0 nor 2 gets a toast. Otherwise the upload runs only
				// when the first store row has both coordinates, and without them the user is sent
				// to add them.
				if (visitStatus != 0 && visitStatus != 2) {
					Toast.makeText(this, "没有更改信息", Toast.LENGTH_SHORT).show();
				} else if(!StringUtil.isEmpty(storeInfoList.get(0).getLat())
						&& !StringUtil.isEmpty(storeInfoList.get(0).getLng()) ) {
					dialog.show();
					uploadData();
				}else {
					promptAddLngLat(); //提示到门店管理编辑门店经纬度
				}
			} else {
			NiftyDialogUtils.showNoNetConnectionNotification(instance);
			}
			break;
		case R.id.rl_scan:
			// 巡店扫描
			intent.setClass(instance, ScanTourStoreActivity.class);
			intent.putExtra("tourStoreId", curVisitStoreId + "");
			intent.putExtra("user_id", UserInfoUtils.getUser_id() + "");
			intent.putExtra("offline", true);
			startActivity(intent);
			break;
		case R.id.rl_delete:
			// 点击删除
			String promptMsg = getString(R.string.prompt_msg_del);
			DialogUtils.showStandardDialog(this, promptMsg,
					"", "", new DialogUtils.ButtonCallbackListener() {

						@Override
						public void okCallback() {
							// On confirm, the files, the visit row, its message sources, its
							// messages and its survey data are deleted, and the screen closes.
							deleteSource();
							LocalDataStatusUtil
									.del_Tb_VisitStore_Status(Integer
											.parseInt(curVisitStoreId));
							db.execSQL("delete from TB__MESSAGE__SOURCE WHERE MESSAGE_ID IN (select _id from TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID="
									+ curVisitStoreId + ")");
							db.execSQL("delete from TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID="
									+ curVisitStoreId);
							MyUtils.deleteAllSurveyInfos(curVisitStoreId);
							instance.finish();
						}

						@Override
						public void cancelCallback() {

						}
					});
			break;
		case R.id.tv_locate:

			v.setEnabled(false);
			break;
		default:
			break;
		}

	}


	private void startTodayTourStore() {
		Intent intent = new Intent();
		// The helper is asked for today's visit of this store; when it returns the current id,
		// nothing else happens.
		newVisitStoreId= CreateVisitStoreHelper.createOneLocalTourStore(curStoreInfo, empty, empty) + "";
		
		// 判断当前巡店id与新创建的巡店id是否一致，一致时 不做操作
		if (!curVisitStoreId.equals(newVisitStoreId)) {
			// Opens the first workflow option of the new visit and closes this screen. With no
			// options, a notice is shown and the new visit stays created.
			if(optionList != null && optionList.size() > 0) {
				EditOptionContentParams contentParams = new EditOptionContentParams();
				intent.setClass(instance, VisitStoreActivity.class);
				contentParams.setOptionList(optionList);
				contentParams.setStoreName(curStoreInfo.getName());
				contentParams.setCurOptionIndex(1);
				contentParams.setCurTourStoreId(newVisitStoreId);
				intent.putExtra("contentParams", contentParams);
				intent.putExtra("tourStoreId", newVisitStoreId);
				startActivity(intent);
				finish();
			} else {
				System.err.println("optionList.size() > 0 " + (optionList != null && optionList.size() > 0));
				NiftyDialogUtils.showGetServiceDataFailedNotification(instance, "巡店流程为空,请到后台插入数据！");
			}
			
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast holds because this listener is set only on the two TextView buttons.
		TextView tv = (TextView) v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tv.setTextColor(getResources().getColor(
					R.color.bottom_tab_no_selected));
			break;
		case MotionEvent.ACTION_UP:
			tv.setTextColor(Color.BLACK);
			break;
		}
		//TextView的onTouch()必须返回false才能响应onClikc事件
		return false;
	}

	/**
	 * Holds one row of the per-option count built in markOptionsWithContent().
	 */
	public class TempSonOptionContentFlag {
		public String option_name;
		public String option_id;
		public int count;

		@Override
		public String toString() {

			return "TempSonOptionContentFlag [option_name=" + option_name
					+ ", option_id=" + option_id + ", count=" + count + "]";
		}
	}
	
	   /**
     * 提示添加门店经纬度
     */
    private void promptAddLngLat() {
    	// Offers to open the store editor so the missing coordinates can be filled in.
    	String promptMsg = instance.getString(R.string.prompt_no_location_upload_failed);
        String positiveBtnMsg = instance.getString(R.string.prompt_add_store_location);

        DialogUtils.showStandardDialog(instance, promptMsg, positiveBtnMsg,"", new DialogUtils.ButtonCallbackListener() {

			@Override
			public void okCallback() {
				// 到门店编辑界面补充经纬度
                Intent intent = new Intent(instance, EditStoreActivity.class);
    			intent.putExtra("tb_StoreInfo", curStoreInfo);
				startActivity(intent);
				
			}

			@Override
			public void cancelCallback() {
				
			}
		});
    }
      
    /**
     * 调研内容JSON字符串
     * @return
     */
    private String getSurveyContentParam(){
		// Takes this user's surveys of the visit with status 0 or 2: between(0, 2) excludes 1
		// through notEq(1). Returns an empty string when there are none.
		String result = "";
		
		List<tb_Survey> surveyList = DemoApplication.getInstance().daoSession.getTb_SurveyDao().queryBuilder()
				.where(tb_SurveyDao.Properties.Visitstore_id.eq(curVisitStoreId))
				.where(tb_SurveyDao.Properties.Status.between(0, 2))
				.where(tb_SurveyDao.Properties.Status.notEq(1))
				.where(tb_SurveyDao.Properties.Createuid.eq(UserInfoUtils.getUser_id() ))
				.list();
		
		List<SurveyContentInfo> contentList = null;
		if ( surveyList != null && surveyList.size() > 0) {
			contentList = new ArrayList<SurveyContentInfo>();
			for (tb_Survey survey : surveyList) {
				String serverProductId = LocalDataStatusUtil.getServerProductId("" + survey.getProduct_id());
				SurveyContentInfo info = new SurveyContentInfo(serverProductId, "" + survey.getOption_id(), "" + survey.getId());
				
				String surveyServerId = survey.getServer_id();
				// A survey without a server id is sent with survey_id "0".
				if (StringUtil.isEmpty(surveyServerId)) {
					info.setSurvey_id("0");
				} else {
					info.setSurvey_id(surveyServerId);
				}
				
				// Tags and messages are set only when they are present.
				List<Tag> tagList = getSurveyTagList(survey.getId());
				if (tagList != null && tagList.size() > 0) {
					info.setTag(tagList);
				}
				
				List<ItemJsonContent> messageList = getSurveySonOptionMessageList(survey.getId() + "", survey.getOption_id() + "");
				if (messageList != null && messageList.size() > 0) {
					info.setMessage(messageList);
				}
				
				contentList.add(info);
			}
			
			 result = contentList == null ? "" : contentList.toString();
		} else {
			System.out.println("没有查到..调研记录");
		}
		
    	return result;
    }
    
    /**
     * 获取调研产品标签
     * @param surveyId
     * @return
     */
    private List<Tag> getSurveyTagList(long surveyId) {
	   	List<Tag> tagList = null;
	   	// Conditions are ANDed, so this reads the tags of this survey whose status is 0 or 2. It
	   	// returns null when there are none.
	   	List<tb_Survey_Tag> dataList = DemoApplication.getInstance().daoSession.getTb_Survey_TagDao().queryBuilder()
	   			.where(tb_Survey_TagDao.Properties.Survey_id.eq(surveyId))
	   			.whereOr(tb_Survey_TagDao.Properties.Status.eq(0), tb_Survey_TagDao.Properties.Status.eq(2))
	   			.list();
	   	
	   	if (dataList != null && dataList.size() > 0) {
	   		tagList = new ArrayList<Tag>();
			for (tb_Survey_Tag surTag : dataList) {
				Loger.i(TAG, "surTag_status : " + surTag.getStatus());
				
				Tag tag = new Tag(surTag.getTag_name());
				tagList.add(tag);
			}
			Loger.i(TAG, tagList.toString());
	   	}
	   	
	   	return tagList;
   }
   
       /**
     * 获取调研产品子选项信息列表
     * 
     * @param surveyId
     * @param firstOptionId
     * @return
     */
    private List<ItemJsonContent> getSurveySonOptionMessageList(String surveyId, String firstOptionId) {
    	List<ItemJsonContent> messageList = null;
    	// The WHERE tests columns of O. A message that fails the ON conditions gets null O columns
    	// and is dropped, so only this visit, survey, creator and status filter remain, under
    	// children of firstOptionId, in option order.
    	String sql = "select O._id as option_id, O.name as option_name, O.type as option_type, O.`order` as option_order, O.seller_id, M._id AS id, M.content, M.visitstore_id "
    			+ "FROM TB__SURVEY__MESSAGE AS M " + "LEFT JOIN TB__OPTION AS O "
    			+ "ON M.option_id = O._id " +
    					"AND M.visitstore_id = " + curVisitStoreId + " "
    			+ "AND M.survey_id = " + surveyId + " "
    			+ "AND M.createuid = " + UserInfoUtils.getUser_id() + " "
    			+ "AND M.status=" + visitStatusN
    			+ " WHERE O.parent_id = " + firstOptionId + " "
    			+ "AND O.seller_id = " + UserInfoUtils.getSeller_id() + " ORDER BY O.`ORDER` ASC";
    	
    	Cursor cursor = DemoApplication.getInstance().db.rawQuery(sql, null);
    	if (cursor != null) {
    		messageList = new ArrayList<ItemJsonContent>();
    		while (cursor.moveToNext()) {
    			String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
    			// Empty answers are skipped, so the returned list may be empty but not null when
    			// the query runs.
    			if (!StringUtil.isEmpty(content)) {
    				ItemJsonContent item = new ItemJsonContent(cursor.getString(cursor.getColumnIndex("option_id")), content);
    				
					messageList.add(item);  
				}
    		}
    		
    		cursor.close();
    	}
    	
    	return messageList;
    }

	
}
