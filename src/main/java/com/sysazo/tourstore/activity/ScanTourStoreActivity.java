/*
 * Shows one store-visit record: a header with the user, store, time and address, then each
 * top-level option followed by its child options' values, photos and recordings. By default the
 * rows come from the local SQLite database through a raw join query; when the "offline" extra is
 * false they come from a server request instead. In both cases the rows are split into top-level
 * options (parent id 0) and child options. On the server path the child rows' files are then
 * located in the icon cache or downloaded, and each finished row is counted in curTimes; the page
 * is only built when that count reaches the number of child rows. Building the page removes
 * duplicate child rows, adds up their scores, attaches each option's files, and then inflates the
 * header and the option rows into one container.
 */
package com.sysazo.tourstore.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.ScanPhotoGVAdapter;
import com.sysazo.tourstore.bean.DonwloadResInfo;
import com.sysazo.tourstore.bean.RecordDetailHeaderInfo;
import com.sysazo.tourstore.bean.ScanTourStoreInfo;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.DownloadImageRequest;
import com.sysazo.tourstore.request.ScanTourStoreInfoRequest;
import com.sysazo.tourstore.umshare.UmWeiXinShare;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.JsonUtils;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyAsyncTask;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.Parameters;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.TimeUtil;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.views.MyGridView;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_OptionDao;
import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_StoreInfoDao;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 扫描一个巡店
 */
public class ScanTourStoreActivity extends BaseActivity{
	/**
	 * Visit record id from the "tourStoreId" extra. It is used as the local tb_VisitStore id,
	 * bound twice into the offline SQL and sent to the server; the offline path parses it as an
	 * int, so it must be numeric there.
	 */
	private String tourStoreId = "";
	/**
	 * Kept as the Context for inflation and helpers that run inside anonymous callbacks.
	 */
	private ScanTourStoreActivity instance;
	@InjectView(R.id.scrollView1)
	ScrollView scrollView1;
	@InjectView(R.id.iv_user_pic)
	ImageView iv_user_pic;
	@InjectView(R.id.tv_user_name)
	TextView tv_user_name;
	@InjectView(R.id.tv_store_name)
	TextView tv_store_name;
	@InjectView(R.id.tv_comment_time)
	TextView tv_comment_time;
	@InjectView(R.id.tv_store_address)
	TextView tv_store_address;
	@InjectView(R.id.mark_view)
	ImageView mark_view;
	/**
	 * Filled from the server JSON when online, or built from the local user and store rows when
	 * offline; it is what the share action receives.
	 */
	private RecordDetailHeaderInfo header;
	
	/**
	 * Set only once showHeaderInfo has store data, so the address click and go2MapActivity do
	 * nothing until then.
	 */
	private StoreInfo storeInfoForMap;
	

	// 巡店标准项数据（包括子项）
	private List<ScanTourStoreInfo> scanTourStoreList;
	// 备用的可伸缩标准View
	private LinearLayout focusView;
	private String optionId = "";
	/**
	 * Option id of the previous child row seen by refreshSecondOptionScanTourStoreList; it is a
	 * field, so it keeps its value between calls.
	 */
	private String lastOptionId = "";
	/**
	 * Taken from the intent and used only in the server request.
	 */
	private String user_id = "";
	
	// 存放第一级标准项
	private List<ScanTourStoreInfo> firstOptionScanTourStoreList = new ArrayList<ScanTourStoreInfo>();
	// 存放第二级标准项
	private List<ScanTourStoreInfo> secondOptionScanTourStoreList = new ArrayList<ScanTourStoreInfo>();
	// 重新整合的第二级标准项
	private List<ScanTourStoreInfo> newSecondOptionScanTourStoreList = new ArrayList<ScanTourStoreInfo>();
	/**
	 * Defaults to true, so a missing "offline" extra reads from the local database.
	 */
	private boolean offline = true;
	private RelativeLayout view;

	private String TAG =  "ScanTourStoreActivity : ";

	/**
	 * Container that showView empties and refills with the focus view, the header-driven option
	 * rows, their children and gap lines.
	 */
	private LinearLayout scan_view_content;
	
	/**
	 * Every photo grid adapter created by addContentView, kept so onDestroy can release their
	 * bitmaps.
	 */
	private List<ScanPhotoGVAdapter> adapterList = new ArrayList<ScanPhotoGVAdapter>();
	
	/**
	 * Running total of the child option scores, shown after any top-level option of type 100.
	 */
	private int score = 0;
	
	/**
	 * Formatted by getCurOfflinStore and shown as the record time on the offline path only.
	 */
	private String execute_date = "";
	
	/**
	 * Created on the first share tap and then reused.
	 */
	UmWeiXinShare umWeiXinShare;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The root is inflated by hand and kept in the field view so the content container can be
		 // looked up from it right after setContentView.
		 view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_scam_tour_store_detail, null);
		// ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
		// layout when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(view);
		scan_view_content = (LinearLayout) view.findViewById(R.id.view_workflow_content);
		instance = this;
		// initUI reads the intent and starts loading, so data loading begins from onCreate.
		initUI();
	}
	

	@Override
	protected void initData() {

	}

	@Override
	protected void initUI() {
		// The offline path later calls init again with an empty second argument for some record
		// states; rightOnclickEvent only shares when the right title text is non-empty.
		init("全部","分享",true);

		// The underline marks the address as tappable; anti-aliasing smooths the underlined text.
		tv_store_address.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线  
		tv_store_address.getPaint().setAntiAlias(true);//抗锯齿 
		tv_store_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(storeInfoForMap != null){
					go2MapActivity();
				}
				
			}
		});

		// getStringExtra returns null when the extra is absent.
		tourStoreId = getIntent().getStringExtra("tourStoreId");
		offline = getIntent().getBooleanExtra("offline", true);
		user_id = getIntent().getStringExtra("user_id");

		// Offline rendering happens synchronously inside initSacnTourStoreData; the online path
		// renders later from request and download callbacks.
		if (offline) {
			initSacnTourStoreData();
		}else {
			getSacnTourStoreDataFromService();
		}

	}

	/**
	 * Opens the map screen with the store's name and coordinates, using request code 100.
	 */
	private void go2MapActivity() {
		if(storeInfoForMap != null){
			Intent intent = new Intent(this,StoreInMapActivity.class);
			intent.putExtra("storeInfo", storeInfoForMap);
			startActivityForResult(intent, 100);	
		}		
	}

	
	/**
	 * 展示HeaderView和ContentView
	 */
	private void showDataAndView(){
		// Offline: the local visit status decides the right title text, 1 or 3 keeping "分享" and
		// any other value clearing it, and the page is built at once.
		if (offline) {
			int visitStoreStatus = LocalDataStatusUtil.getTb_VisitStore_Status(Integer.parseInt(tourStoreId));
			if(visitStoreStatus == 1 || visitStoreStatus == 3){
				init("全部","分享",true);
			}else {
				init("全部","",true);
			}
			showView();
		}else {
			// 所有文件处理完毕后再展示
			if (curTimes == secondOptionScanTourStoreList.size()) {
				showView();
			}
		}
	}
	
	
	/**
	 * The deduplication runs first because it sets score, which top-level rows of type 100 show,
	 * and fills each option's file list; the container is then cleared, so calling this again
	 * rebuilds the page.
	 */
	private void showView(){
		refreshSecondOptionScanTourStoreList();
		scan_view_content.removeAllViews();
		// This view goes in as the first child and takes focus once all rows are added.
		focusView = (LinearLayout) View.inflate(instance, R.layout.content_workflow_focus_point, null);
		scan_view_content.addView(focusView);
		// 展示HeaderView
		showHeaderInfo();
		// 展示ContentView
		addContentView();
		// Shown here even if an empty server response hid it earlier.
		scrollView1.setVisibility(View.VISIBLE);
		focusView.requestFocus();
	}

	/**
	 * 向服务器请求扫描任务的数据
	 */
	private void getSacnTourStoreDataFromService(){
		// Turns on debug logging before the request is logged.
		Loger.DEBUG = true;
		Loger.i(TAG, "... getSacnTourStoreDataFromService ...");
		ScanTourStoreInfoRequest scanTourStoreRequest = new ScanTourStoreInfoRequest(instance);
		scanTourStoreRequest.seller_id = UserInfoUtils.getSeller_id()+"";
		scanTourStoreRequest.user_id = user_id;
		scanTourStoreRequest.visitstore_id = tourStoreId;
		scanTourStoreRequest.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				Gson gson = new  Gson();
				// The header and the option list are both parsed from the same response object.
				header = gson.fromJson(conJsonObject.toString(), RecordDetailHeaderInfo.class);
				scanTourStoreList = JsonUtils.getSacnTourStoreDataList(conJsonObject);
				// An empty or null option list hides the scroll view and shows mark_view instead.
				if ((scanTourStoreList != null) && (scanTourStoreList.size()>0)) {
					scrollView1.setVisibility(View.VISIBLE);
					mark_view.setVisibility(View.GONE);
				}else {
					scrollView1.setVisibility(View.GONE);
					mark_view.setVisibility(View.VISIBLE);
				}
				// The split must happen first, because cacheServiceImages walks the child list and
				// drives rendering through showDataAndView.
				getEveryGradeOptionListByScanTourStoreList();
				cacheServiceImages();
				
			}

			@Override
			public void onFailure(String errString) {
				// On failure nothing is built; only mark_view is shown.
				scrollView1.setVisibility(View.GONE);
				mark_view.setVisibility(View.VISIBLE);
			}
		});
		scanTourStoreRequest.startRequestWithoutAnimation();
	}


	private void showHeaderInfo(){

		// The online header needs a parsed header; building storeInfoForMap here is what turns on
		// the address click.
		if (!offline) {
			if (header != null) {
				init("全部","分享",true);
				// 展示巡店的Header信息
				storeInfoForMap = new StoreInfo();
				storeInfoForMap.setName(header.getStore_name());
				storeInfoForMap.setLat(header.getStore_lat());
				storeInfoForMap.setLng(header.getStore_lng());
				
				MyUtils.showUserMask(instance, header.getHead(), iv_user_pic, true);
				tv_user_name.setText(header.getUsername());
				tv_store_name.setText(header.getStore_name());
				tv_comment_time.setText(header.getExecute_date());
				String address = header.getStore_location();
				if (StringUtil.isEmpty(address)) {
					address = getResources().getString(R.string.store_address);
				}
				tv_store_address.setText(address);
			}
		}

		// Offline records are read with createuid set to the current user, so the header shows the
		// logged-in user's name and picture.
		if(offline){
			
			MyUtils.showUserMask(instance,UserInfoUtils.getUser_head(), iv_user_pic, true);
			tv_user_name.setText(UserInfoUtils.getUser_name());

			// getCurOfflinStore also sets curOffVisitStore and execute_date, which are used just
			// below.
			curOfflinStore = getCurOfflinStore();
			if (curOfflinStore != null) {
				storeInfoForMap = new StoreInfo();

				// curOffVisitStore is non-null here, because a store row is only looked up after
				// the visit row was found; its server id goes into the header used for sharing.
				header = new RecordDetailHeaderInfo(UserInfoUtils.getUser_name(), UserInfoUtils.getUser_head()
						, curOfflinStore.getName(), curOfflinStore.getAddress(), "", "", ""
						,curOfflinStore.getLat(),curOfflinStore.getLng(), UserInfoUtils.getUser_id()+""
						,UserInfoUtils.getSeller_id()+"",curOffVisitStore.getServer_id(),"0");
				
				storeInfoForMap.setName(curOfflinStore.getName());
				storeInfoForMap.setLat(curOfflinStore.getLat());
				storeInfoForMap.setLng(curOfflinStore.getLng());

				tv_store_name.setText(curOfflinStore.getName());
				tv_comment_time.setText(execute_date);
				String address = curOfflinStore.getAddress();
				if (StringUtil.isEmpty(address)) {
					address = getResources().getString(R.string.store_address);
				}
				tv_store_address.setText(address);
			}
		}
	}

	private tb_VisitStore curOffVisitStore;

	private tb_StoreInfo curOfflinStore;


	/**
	 * Looks up the visit row by tourStoreId, then the store row by that visit's store id, taking
	 * the first match each time; returns null if either row is missing.
	 */
	private tb_StoreInfo getCurOfflinStore(){
		tb_VisitStoreDao visitStoreDao = DemoApplication.getInstance().daoSession.getTb_VisitStoreDao();
		QueryBuilder<tb_VisitStore> visitStoreQB = visitStoreDao.queryBuilder().where(tb_VisitStoreDao.Properties.Id.eq(tourStoreId));
		if (visitStoreQB.buildCount().count() > 0) {
			curOffVisitStore = visitStoreQB.list().get(0);
			// execute_date is only updated when the visit row exists; otherwise it keeps its
			// previous value.
			execute_date = TimeUtil.getXListTime(curOffVisitStore.getExecute_date());
			tb_StoreInfoDao storeInfoDao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
			QueryBuilder<tb_StoreInfo> storeInfoQB = storeInfoDao.queryBuilder().where(tb_StoreInfoDao.Properties.Id.eq(curOffVisitStore.getStore_id()));
			if (storeInfoQB.buildCount().count() > 0) {
				return storeInfoQB.list().get(0);
			}
		}
		return null;
	}
	
	
	private void addContentView(){
		// Target icon size for sampled decoding, computed once and reused for every top-level
		// icon.
		int widthPixels = BitmapUtils.dip2px(instance, (int)getResources().getDimension(R.dimen.iv_first_option_width));  
		int heightPixels = BitmapUtils.dip2px(instance, (int)getResources().getDimension(R.dimen.iv_first_option_height));  
		// Each shown top-level option adds a head row, then its matching child rows, then a gap
		// line, in list order.
		for (ScanTourStoreInfo info : firstOptionScanTourStoreList) {
			String firstOptionId = info.getOption_id();
			int optionType = info.getOption_type();
			// 类型为99的标准项不展示
			if(optionType ==99 ){
				continue; 
			}
			LinearLayout view_item_head = (LinearLayout) View
					.inflate(instance, R.layout.item_scan_tourstore_first_option_textview, null);
			TextView firstOption = (TextView) view_item_head
					.findViewById(R.id.tv_step_title_item_workflow);
			System.out.println("这个type = "+optionType);
			// Type 100 shows the summed child score, e.g. a name "X" with score 8 becomes "X(8)".
			if (optionType == 100) {
				firstOption.setText(info.getOption_name()+"("+score+")");
			}else {
				firstOption.setText(info.getOption_name());
			}
			ImageView iv_first_option = (ImageView) view_item_head
					.findViewById(R.id.iv_first_option);
			
			// The icon comes from the tb_Option row with the same id, parent 0, the current seller
			// and sign 1.
			tb_OptionDao optionDao = DemoApplication.getInstance().daoSession.getTb_OptionDao();
			QueryBuilder<tb_Option> optionQB = optionDao.queryBuilder()
					.where(tb_OptionDao.Properties.Id.eq(firstOptionId))
					.where(tb_OptionDao.Properties.Parent_id.eq(0))
					.where(tb_OptionDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
					.where(tb_OptionDao.Properties.Sign.eq(1));
			if (optionQB.buildCount().count() > 0) {
				tb_Option option = optionQB.list().get(0);
				String icon = option.getIcon();
				// Only the last path segment of the icon address is used as the cache file name,
				// e.g. ".../a/b/x.png" looks for icon_cache_dir plus "x.png".
				String icon_save_name = icon.substring(icon.lastIndexOf("/")+1);
				String localIconPath = Constants.icon_cache_dir+icon_save_name;
				File f = new File(localIconPath);
				// Only an icon that is already cached is decoded; nothing is downloaded here, so a
				// missing file leaves the layout's image unchanged.
				if(f.exists() && f.isFile()){
					Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile_565(localIconPath, widthPixels, heightPixels);
					WeakReference<Bitmap> wrBitmap = new WeakReference<Bitmap>(bitmap);
					bitmap = null;
					if (wrBitmap.get() != null) {
						Bitmap result = BitmapUtils.getRoundedCornerBitmap(wrBitmap.get());
						iv_first_option.setImageBitmap(result);	
						MyUtils.releaseBitmaps(bitmap);
					}
				}
			}
			
			// The head row is added before the loop so its children appear under it.
			scan_view_content.addView(view_item_head);
			List<DonwloadResInfo> datalist = new ArrayList<DonwloadResInfo>();
			for (int j = 0; j < newSecondOptionScanTourStoreList.size(); j++ ) {
				// The parent id is parsed to an int and compared as a string with the top-level
				// id, so a parent of "12" matches option "12"; a non-numeric parent id throws.
				int sonOptionParentId = Integer.parseInt(newSecondOptionScanTourStoreList.get(j).getOption_parent_id());
				if (firstOptionId.equals(String.valueOf(sonOptionParentId))) {
					int sonOptionType = newSecondOptionScanTourStoreList.get(j).getOption_type();
					// Media, image and add-images types are drawn as a photo grid with an optional
					// recording row.
					// All other types are drawn as a name and value line.
					if (sonOptionType != Constants.workflow_content_step_input_type_media && sonOptionType != Constants.workflow_content_step_input_type_image
							&& sonOptionType != Constants.workflow_content_step_input_type_add_images) {
						LinearLayout view_scan_tourstore_son_option = (LinearLayout) View.inflate(instance, R.layout.item_scan_tourstore_son_option_textview, null);
						TextView sonOptionName = (TextView) view_scan_tourstore_son_option.findViewById(R.id.tv_sonOptionName);
						TextView sonOptionValue = (TextView) view_scan_tourstore_son_option.findViewById(R.id.tv_sonOptionValue);
						sonOptionName.setText(newSecondOptionScanTourStoreList.get(j).getOption_name());

						String contentValue = newSecondOptionScanTourStoreList.get(j).getContent();
						// A radio button stores "0" or "1". Any other value becomes empty and is
						// shown as "无".
						if(sonOptionType == Constants.workflow_content_step_input_type_radiobutton){
							contentValue = radioState2Str(contentValue);
						}
						// An empty value shows "无"; otherwise the value is followed by its score,
						// e.g. "是(5)".
						if (StringUtil.isEmpty(contentValue)) {
							sonOptionValue.setText("无");
						}else {
							sonOptionValue.setText(contentValue+"("+newSecondOptionScanTourStoreList.get(j).getScore()+")");
						}

						scan_view_content.addView(view_scan_tourstore_son_option);
					}
					
					if (sonOptionType == Constants.workflow_content_step_input_type_media || sonOptionType == Constants.workflow_content_step_input_type_image
							|| sonOptionType == Constants.workflow_content_step_input_type_add_images) {
						LinearLayout view_scan_tourstore_son_option = (LinearLayout) View.inflate(instance, R.layout.item_scan_tourstore_son_option_photoview, null);
						TextView sonOptionName = (TextView) view_scan_tourstore_son_option.findViewById(R.id.tv_sonOptionName);
						sonOptionName.setText(newSecondOptionScanTourStoreList.get(j).getOption_name());
						MyGridView gv_sonOption_photo = (MyGridView) view_scan_tourstore_son_option.findViewById(R.id.gv_sonOption_photo);
						gv_sonOption_photo.setPreventScroll(true);
						scan_view_content.addView(view_scan_tourstore_son_option);
						String resOptionId = newSecondOptionScanTourStoreList.get(j).getOption_id();
						datalist = newSecondOptionScanTourStoreList.get(j).getSonOptionResList();

						// A grid adapter is created only when the option has at least one existing
						// photo file; each one is kept for release in onDestroy.
						if (gv_sonOption_photo!=null && datalist.size()>0) {
							ScanPhotoGVAdapter adapter = new ScanPhotoGVAdapter(instance, datalist, tourStoreId, resOptionId);
							gv_sonOption_photo.setAdapter(adapter);
							adapterList.add(adapter);
						}
						// 显示录音
						String recordResPath = newSecondOptionScanTourStoreList.get(j).getRecordResPath();
						RelativeLayout rl_play_record = (RelativeLayout) view_scan_tourstore_son_option.findViewById(R.id.rl_play_record);
						// The recording row is filled in and made visible only when
						// refreshSecondOptionScanTourStoreList found a recording file for this
						// option.
						if (!StringUtil.isEmpty(recordResPath)) {
							System.out.println("recordResPath : "+recordResPath);
							rl_play_record.setVisibility(View.VISIBLE);
							MyUtils.setRecordViewContent(rl_play_record, recordResPath);
						}
					}
					
				}
			}
			// A gap line closes each top-level group, including a group with no children.
			LinearLayout view_gapline = (LinearLayout) View.inflate(instance, R.layout.item_scan_tourstore_gapline, null);
			scan_view_content.addView(view_gapline);
		}
	}

	/**
	 * Maps "0" to "否" and "1" to "是"; every other value, null included, gives an empty string.
	 */
	private String radioState2Str(String state){
		String result = "";
		if ("0".equals(state)) {
			result = "否";
		}
		if ("1".equals(state)) {
			result = "是";
		}

		return result;
	}


	/**
	 * Loads the record from the local database, splits it into levels and renders at once, with no
	 * file downloads.
	 */
	private void initSacnTourStoreData(){

		// Every option of the current seller with sign 1 is returned in display order, even one
		// with no answer, because of the left joins. Each attached source with sign 1 adds another
		// row for the same option. Both placeholders are bound to tourStoreId.
		String scanTourStoreSQL = "select O._id as option_id, O.name as option_name, O.icon as option_icon, " +
				"O.type as option_type, O.`order` as option_order,  O.PARENT_ID as option_parent_id, O.seller_id, M.OPTION_TYPE , " +
				"M._id AS id, M.content, M.visitstore_id, M.score, S.PATH as source_path, S.TYPE as source_type " +
				"FROM TB__OPTION AS O LEFT JOIN TB__VISIT_STORE__MESSAGE AS M ON M.option_id = O._id AND M.VISITSTORE_ID=?"
				+ " LEFT JOIN TB__MESSAGE__SOURCE AS S ON S.MESSAGE_ID = M._id AND S.sign = 1"
			    + " AND M.visitstore_id = ? AND M.createuid = "+UserInfoUtils.getUser_id()+
				" WHERE O.seller_id = "+ UserInfoUtils.getSeller_id() +" AND O.sign = 1 ORDER BY O.`ORDER` ASC";

		System.out.println("sql : "+scanTourStoreSQL);

		Cursor cursor = null; 
		try {
			// A failed query is only printed; the cursor stays null and no new list is built.
			cursor = DemoApplication.getInstance().db.rawQuery(scanTourStoreSQL, new String[]{tourStoreId, tourStoreId});
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			scanTourStoreList = new ArrayList<ScanTourStoreInfo>();
			while (cursor.moveToNext()) {
				ScanTourStoreInfo scanInfo = new ScanTourStoreInfo();
				scanInfo.setOption_id(cursor.getString(cursor.getColumnIndex("option_id")));
				scanInfo.setOption_name(cursor.getString(cursor.getColumnIndex("option_name")));
				scanInfo.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
				scanInfo.setOption_order(cursor.getInt(cursor.getColumnIndex("option_order")));
				scanInfo.setSeller_id(cursor.getInt(cursor.getColumnIndex("SELLER_ID")));
				scanInfo.setMessage_id(cursor.getString(cursor.getColumnIndex("id")));
				scanInfo.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
				scanInfo.setTourstore_id(cursor.getString(cursor.getColumnIndex("VISITSTORE_ID")));
				scanInfo.setOption_parent_id(cursor.getString(cursor.getColumnIndex("option_parent_id")));
				scanInfo.setSource_path(cursor.getString(cursor.getColumnIndex("source_path")));
				scanInfo.setSource_type(cursor.getString(cursor.getColumnIndex("source_type")));
				scanInfo.setType(cursor.getInt(cursor.getColumnIndex("OPTION_TYPE")));
				scanInfo.setScore(cursor.getInt(cursor.getColumnIndex("SCORE")));
				
				// Rows are kept in query order, so rows for the same option stay next to each
				// other for the deduplication step.
				scanTourStoreList.add(scanInfo);
			}
			cursor.close();
		}

		// Splitting must come before rendering, because showView reads the split lists.
		getEveryGradeOptionListByScanTourStoreList();
		showDataAndView();
	}

	
	
	/**
	 * Number of child rows fully handled in the current cacheServiceImages run, whether from
	 * cache, by download, failed, or without files.
	 */
	private int curTimes = 0;
	// 缓存来自服务器的文件
	private void cacheServiceImages(){
		// File paths already in the icon cache; a file is matched by name so it is not downloaded
		// again.
		List<String> localPhotoList = MyUtils.getFilePathList(Constants.icon_cache_dir);
		// Reset so the render check compares only this run's count.
		curTimes = 0;
		// Media, image and add-images types may carry files to fetch. Every other type is counted
		// at once.
		for (final ScanTourStoreInfo info : secondOptionScanTourStoreList) {
			int type = info.getOption_type();
			// Rows that cannot carry files are counted straight away, and may themselves trigger
			// rendering.
			if(type != Constants.workflow_content_step_input_type_media && type != Constants.workflow_content_step_input_type_image
					&& type != Constants.workflow_content_step_input_type_add_images){
				curTimes ++;
				showDataAndView();
				continue;
			}
			final String returnRequestUrl = info.getSource_path();
			Loger.i(TAG, "returnRequestUrl: "+returnRequestUrl);
			final String requestUrl = MyUtils.downloadUrlFormat2Measure(returnRequestUrl);
			final String sourceType = info.getSource_type();
			Loger.i(TAG, "requestUrl: "+requestUrl);
			String downloadHeadr = "";
			if (!StringUtil.isEmpty(returnRequestUrl)) {
				downloadHeadr = returnRequestUrl.substring(0, returnRequestUrl.lastIndexOf("/"));
			}
			info.setDownloadHeadr(downloadHeadr);
			// The cache file name is the part of the request URL after its last slash, e.g.
			// "a.jpg"; an empty name means there is nothing to fetch, so the row is just counted.
			final String requestUrl_name = requestUrl.substring(requestUrl.lastIndexOf("/")+1);
			if(StringUtil.isEmpty(requestUrl_name)){
				curTimes ++;
				showDataAndView();
				continue;
			}

			// A name not in the cache is downloaded according to its source type; a cached name
			// just has its source path pointed at the local file.
			if(MyUtils.notConstainStr(requestUrl_name,localPhotoList)){
				// 下载图片到本地
				if ("1".equals(sourceType)) {
					
					final DownloadImageRequest cmd = new DownloadImageRequest(instance,requestUrl);
					cmd.setHttpDownloadCallback(new BaseRequest.HttpDownloadCallback() {
						@Override
						public void downloaded(byte[] data, boolean success) {

							// On a failed download the source path is left unchanged; later only
							// paths that exist on disk are shown, so the photo is left out.
							if(data == null || !success){
								Loger.i("data", "data == null..");
							}else {
								// Only a downloaded payload is written; a failed file is counted too,
								// so the page is still shown.
								FileUtils.write2Folder(data, Constants.icon_cache_dir , requestUrl_name);
								info.setSource_path(Constants.icon_cache_dir+requestUrl_name);
							}
							curTimes ++;
							showDataAndView();
						}
					});
					cmd.startDownloadRequest();
					
				} 
				// 下载录音文件到本地
				if ("2".equals(sourceType)) {
					// Source type "2" is an audio file, fetched in a background task while a
					// loading dialog is shown.
					final DialogUtils dialogUtil = new DialogUtils(instance);
					MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.MyResponser() {
						
						@Override
						public Parameters preGetDatas() {
							dialogUtil.showSquareLoadingDialog("");
							return null;
						}
						
						@Override
						public void postResult(Object result) {
							dialogUtil.cancelLoadingDialog();
							curTimes ++;
							showDataAndView();
						}
						
						@Override
						public Object getInfoData(Parameters parameter) {
							// The source path is pointed at the cache location before the download
							// runs in the background task; the row is counted in postResult once
							// the task finishes.
							info.setSource_path(Constants.icon_cache_dir+requestUrl_name);
							return MyUtils.downloadAudioFile(requestUrl,requestUrl_name);
						}
					});
					new WeakReference<MyAsyncTask>(task).get().execute();
				}
				
				
			}else {
				
				// Cached file: counted at once and the source path is switched to the matching
				// local path.
				curTimes ++;
				String localSourcePath = MyUtils.getItmeWhichConstainStr(requestUrl_name, localPhotoList);
				info.setSource_path(localSourcePath);
				showDataAndView();
			}
		}
	}
	
	
	/**
	 * Clears both lists first, so repeated loads do not add duplicates; rows with parent id 0 are
	 * top-level and all others are children, both in their original order.
	 */
	private void getEveryGradeOptionListByScanTourStoreList(){
		firstOptionScanTourStoreList.clear();
		secondOptionScanTourStoreList.clear();
		for (ScanTourStoreInfo info : scanTourStoreList) {
			int parentId = Integer.parseInt(info.getOption_parent_id());
			if (parentId == 0) {
				firstOptionScanTourStoreList.add(info);
				continue;
			}
			secondOptionScanTourStoreList.add(info);
		}
	}
	
	
	private void refreshSecondOptionScanTourStoreList(){  
		// Rebuilt from scratch on every showView call.
		newSecondOptionScanTourStoreList.clear();
		for(ScanTourStoreInfo info : secondOptionScanTourStoreList){
			optionId = info.getOption_id();
			if (!lastOptionId.equals(optionId)) {
				// The left joins return one row per attached file, so one option can appear in
				// several adjacent rows. It is kept, and its score added, only when the option id
				// changes from the previous row. For example, rows A(5), A(5), B(3) give 8. score and
				// lastOptionId are fields and are not reset here.
				score += info.getScore();
				newSecondOptionScanTourStoreList.add(info);
			}
			System.out.println("这个人不乖 = 分数 = "+score);
			
			lastOptionId = optionId;
		}
		
		// For each kept child option, scans all rows, not only child rows, for files that exist on
		// disk with the same option id. Type "1" files become photo entries with their download
		// header, and for type "2" the last matching recording wins.
		for (ScanTourStoreInfo info2 : newSecondOptionScanTourStoreList) {
			ArrayList<DonwloadResInfo> sonOptionResList = new ArrayList<DonwloadResInfo>();
			for (ScanTourStoreInfo info1 : scanTourStoreList) {
				String sourcePath = info1.getSource_path();
				if (!StringUtil.isEmpty(sourcePath) && new File(sourcePath).exists()) {
					if (info2.getOption_id().equals(info1.getOption_id())) {
						if("1".equals(info1.getSource_type())){
							DonwloadResInfo resInfo = new DonwloadResInfo(sourcePath, info1.getDownloadHeadr());
							sonOptionResList.add(resInfo);
						}
						if ("2".equals(info1.getSource_type())) {
							info2.setRecordResPath(info1.getSource_path());
						}
					}
				}
			}
			info2.setSonOptionResList(sonOptionResList);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each photo grid adapter releases its bitmaps when the screen is destroyed.
		for (ScanPhotoGVAdapter adapter : adapterList) {
			adapter.releaseBitmaps();
		}
	}
	
	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
		String text = tv_right.getText().toString();
		if (!StringUtil.isEmpty(text)) {
			if (umWeiXinShare == null) {
				umWeiXinShare = new UmWeiXinShare(instance);				
			}
			umWeiXinShare.updateShareStatus(header);
		}
	}
}
