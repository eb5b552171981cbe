/*
 * Uploads the pending visits one at a time as a chain of callbacks. The first start reads the
 * visits, nextVisit picks the next usable one, uploadVisit posts its workflow, the success
 * callback records server ids and statuses, and uploadMedia sends the visit's files one by one.
 * Every callback ends by calling either nextVisit or the next uploadMedia, so only one request is
 * out at a time, and visitPos, curVisit and sourceList are only touched along this chain. The
 * service stops itself once the list runs out.
 */
package com.sysazo.tourstore.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.request.BaseRequest1;
import com.sysazo.tourstore.request.CommitWorkflow2ServiceRequest;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.UploadTourStoreHelper;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台发送旧数据：把当前用户状态为0或2的巡店逐个上传（CreateWorkflow，再逐个UploadResource），然后停止
 */
public class SendOldDataService extends Service {

	/** Each visit: id, status, longlat, location, execute_date. */
	private List<String[]> visitList;
	/**
	 * Index of the next visit to try; it advances before the upload, so a visit that fails is not
	 * tried again in this run.
	 */
	private int visitPos = 0;
	/**
	 * The visit in flight; uploadMedia reads its location and longlat, and its id is used to mark
	 * it finished.
	 */
	private String[] curVisit;
	/**
	 * Files still to send for the current visit; the head is sent next and removed only when the
	 * server accepts it.
	 */
	private List<Map<String, String>> sourceList = new ArrayList<Map<String, String>>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// visitList is null only on the first start, so later start commands while the service
		// lives neither reload nor restart the queue.
		if (visitList == null) {
			visitList = new ArrayList<String[]>();
			// Both ids are passed as text to fill the placeholders; every column is read as a
			// string to fit the String[] layout.
			Cursor c = DemoApplication.getInstance().db.rawQuery("SELECT _id, STATUS, LONGLAT, LOCATION, EXECUTE_DATE FROM TB__VISIT_STORE "
					+ "WHERE CREATEUID = ? AND SELLER_ID = ? AND STATUS IN (0, 2)",
					new String[] { UserInfoUtils.getUser_id() + "", UserInfoUtils.getSeller_id() + "" });
			while (c.moveToNext()) {
				visitList.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) });
			}
			c.close();
			// Starts the chain; every callback after this continues it.
			nextVisit();
		}
		// If the process is killed, the system does not restart the service; the next explicit
		// start reads the pending rows again.
		return START_NOT_STICKY;
	}

	/**
	 * Uploads the next visit whose store has a position; stops when none is left.
	 */
	private void nextVisit() {
		// A visit that uploadVisit skips is passed over inside this loop; once a request is out,
		// it returns and the callback resumes the chain.
		while (visitPos < visitList.size()) {
			curVisit = visitList.get(visitPos++);
			if (uploadVisit()) {
				return;
			}
		}
		stopSelf();
	}

	private boolean uploadVisit() {
		final String visitId = curVisit[0];
		// The query only returns status 0 or 2; updateStatus maps the store status from this
		// value.
		final int status = Integer.parseInt(curVisit[1]);
		final UploadTourStoreHelper helper = new UploadTourStoreHelper(visitId, status);
		// getData() must come first: it loads the store and moves the status it reads to 2.
		final List<Map<String, String>> list = helper.getData();
		// A visit whose first store has no lat or lng sends nothing, and false makes nextVisit
		// move on to the next visit.
		if (helper.storeInfoList.isEmpty() || StringUtil.isEmpty(helper.storeInfoList.get(0).getLat())
				|| StringUtil.isEmpty(helper.storeInfoList.get(0).getLng())) {
			return false;
		}
		final StoreInfo store = helper.storeInfoList.get(0);
		RequestParams params = new RequestParams();
		params.put("type", "1");
		// The seller id is read from the visit row rather than from the logged-in user.
		params.put("seller_id", LocalDataStatusUtil.getTb_VisitStore_Seller_id(Integer.parseInt(visitId)) + "");
		params.put("user_id", UserInfoUtils.getUser_id() + "");
		// A store whose local status is 0 has no server id yet, so "0" is sent; otherwise the
		// server id is looked up by the visit id.
		if (LocalDataStatusUtil.getTb_Store_Status(store.getId()) == 0) {
			params.put("store_id", "0");
		} else {
			params.put("store_id", LocalDataStatusUtil.getTb_Store_Server_Id(Integer.parseInt(visitId)));
		}
		// Index 4 is execute_date, 2 is longlat and 3 is location, following the SELECT column
		// order.
		params.put("execute_date", curVisit[4]);
		params.put("longlat", curVisit[2]);
		params.put("location", curVisit[3]);
		params.put("contents", helper.compileContents(list));
		params.put("store_content", UploadTourStoreHelper.compileStoreContent(helper.storeInfoList));
		params.put("delete_resources", helper.compileDeleteResources());
		params.put("contents_survey", helper.getSurveyContentParam());
		CommitWorkflow2ServiceRequest request = new CommitWorkflow2ServiceRequest(this, params, "Assistant/Index/CreateWorkflow");
		request.setHttpCmdCallback(new BaseRequest1.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject content) {
				// Sources the helper marked as deleted are removed locally only after the server
				// has accepted the workflow.
				for (int sourceId : helper.deletedSourceIds) {
					LocalDataStatusUtil.delete_Tb_Message_Source(sourceId);
				}
				try {
					// This runs before the id is read; a JSONException anywhere below abandons
					// this visit and goes on to the next.
					updateStatus(content, status, store.getId() + "");
					String serverVisitId = content.getString("id");
					tb_VisitStoreDao dao = DemoApplication.getInstance().daoSession.getTb_VisitStoreDao();
					// The local row with this visit id gets the server's id, which the file
					// uploads below refer to.
					tb_VisitStore visit = dao.queryBuilder().where(tb_VisitStoreDao.Properties.Id.eq(visitId)).limit(1).list().get(0);
					visit.setServer_id(serverVisitId);
					dao.update(visit);
					// The list is shared by all visits, so leftovers from an earlier visit are
					// cleared first.
					sourceList.clear();
					for (Map<String, String> map : list) {
						// Only option types 4 and 6 with a file path are queued. source_sign "2"
						// marks a survey message, whose status is set in the survey table; the
						// others are set in the visit message table.
						if (("4".equals(map.get("OPTION_TYPE")) || "6".equals(map.get("OPTION_TYPE"))) && map.get("source_path") != null) {
							sourceList.add(map);
							if ("2".equals(map.get("source_sign"))) {
								LocalDataStatusUtil.setTb_Survey_Message_Status(map.get("id"), 2);
							} else {
								LocalDataStatusUtil.setTb_VisitStore_Message_Status(map.get("id"), 2);
							}
						}
					}
					// With no files, the visit is done at status 1; otherwise it stays at 2 until
					// the last file is accepted.
					if (sourceList.isEmpty()) {
						LocalDataStatusUtil.setTb_VisitStore_Status(visitId, 1);
						nextVisit();
					} else {
						LocalDataStatusUtil.setTb_VisitStore_Status(visitId, 2);
						uploadMedia(serverVisitId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply still moves the chain on.
					nextVisit();
				}
			}

			@Override
			public void onFailure(String errString) {
				Log.i("SendOldDataService", errString);
				// Nothing is marked sent on this path; the chain moves on to the next visit.
				nextVisit();
			}
		});
		request.startRequest();
		// True tells nextVisit that a request is out and the callback will continue the chain.
		return true;
	}

	/**
	 * The same bookkeeping as the overview's upload: store, messages and surveys the server took.
	 */
	private void updateStatus(JSONObject content, int status, String localStoreId) throws JSONException {
		// The server's store id is stored together with the new local store status.
		int serverStoreId = Integer.parseInt(content.getString("store_id"));
		// Local status 0 becomes 1 and 2 becomes 3; any other value leaves the store unchanged.
		if (status == 0) {
			LocalDataStatusUtil.setTb_Store_Status(localStoreId, serverStoreId, 1);
		} else if (status == 2) {
			LocalDataStatusUtil.setTb_Store_Status(localStoreId, serverStoreId, 3);
		}
		// Each entry's id is a local message id; its status goes from 0 to 1 or from 2 to 3, the
		// same mapping as the store.
		JSONArray ja = content.getJSONArray("messageAuccess");
		for (int i = 0; i < ja.length(); i++) {
			String id = ja.getJSONObject(i).getString("id");
			int messageStatus = LocalDataStatusUtil.getTb_VisitStore_Message_Status(Integer.parseInt(id));
			if (messageStatus == 0) {
				LocalDataStatusUtil.setTb_VisitStore_Message_Status(id, 1);
			} else if (messageStatus == 2) {
				LocalDataStatusUtil.setTb_VisitStore_Message_Status(id, 3);
			}
		}
		ja = content.getJSONArray("surveyMessageSuccess");
		for (int i = 0; i < ja.length(); i++) {
			// Only entries with ret 1 count; client_id is the local survey id and survey_id is the
			// server's.
			if (ja.getJSONObject(i).getInt("ret") == 1) {
				String localSurveyId = ja.getJSONObject(i).getString("client_id");
				LocalDataStatusUtil.updageServerSurveyId(localSurveyId, ja.getJSONObject(i).getString("survey_id"));
				LocalDataStatusUtil.setTb_Survey_Tag_Status(localSurveyId);
				LocalDataStatusUtil.setAllTb_Survey_Message_Status(localSurveyId);
			}
		}
	}

	/**
	 * Sends the first queued file; each success sends the next. A failure leaves the visit at 2.
	 */
	private void uploadMedia(final String serverVisitId) {
		// The head of the queue; it is removed only after success, so a failure leaves it queued.
		final Map<String, String> source = sourceList.get(0);
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("seller_id", source.get("SELLER_ID"));
		params.put("user_id", UserInfoUtils.getUser_id() + "");
		params.put("visitstore_id", serverVisitId);
		params.put("option_id", source.get("OPTION_ID"));
		params.put("location", curVisit[3]);
		params.put("longlat", curVisit[2]);
		params.put("client_source_id", source.get("source_id"));
		File file = new File(source.get("source_path"));
		try {
			// A missing file is deleted from the local source table, and the request still goes
			// out without a file part, so the chain is not stalled.
			if (file.isFile()) {
				params.put("file", file);
			} else {
				LocalDataStatusUtil.delete_Tb_Message_Source(Integer.parseInt(source.get("source_id")));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CommitWorkflow2ServiceRequest request = new CommitWorkflow2ServiceRequest(this, params, "Assistant/Index/UploadResource");
		request.setHttpCmdCallback(new BaseRequest1.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject content) {
				try {
					// The server echoes client_source_id, and that source is marked 1.
					LocalDataStatusUtil.setTb_Message_Source_Status(Integer.parseInt(content.getString("client_source_id")), 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String messageId = source.get("id");
				String sign = source.get("source_sign");
				// Once every source of the message is uploaded, the message goes to 3. For a
				// survey message, the survey id is returned (-1 if none), and the survey is marked
				// uploaded when all its messages are.
				if (LocalDataStatusUtil.uploadedSources4CurMessage(messageId, sign)) {
					if ("2".equals(sign)) {
						int surveyId = LocalDataStatusUtil.setTb_Survey_Message_Status(messageId, 3);
						if (-1 != surveyId && LocalDataStatusUtil.uploadedSurveyMessage4CurSurvey(surveyId)) {
							LocalDataStatusUtil.setTb_Survey_Status4upload(surveyId);
						}
					} else {
						LocalDataStatusUtil.setTb_VisitStore_Message_Status(messageId, 3);
					}
				}
				sourceList.remove(0);
				if (sourceList.isEmpty()) {
					// curVisit[0] is the local visit id.
					LocalDataStatusUtil.setTb_VisitStore_Status(curVisit[0], 1);
					nextVisit();
				} else {
					uploadMedia(serverVisitId);
				}
			}

			@Override
			public void onFailure(String errString) {
				Log.i("SendOldDataService", errString);
				// The files still queued wait for a later run of the service.
				nextVisit();
			}
		});
		request.startRequest();
	}
}
