/*
 * Checks the Application's startup, the login sync from the backend's JSON state into SQLite,
 * TbStoreInfoDao's region counts, LocalDataStatusUtil's upload status changes, and one HTTP
 * request with its callback. Rows are planted with raw SQL through insert. The shared server's
 * state lists are edited in place to imitate server-side changes before the second login.
 */
package com.sysazo.tourstore.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.request.BaseRequest1;
import com.sysazo.tourstore.request.CommitWorkflow2ServiceRequest;
import com.sysazo.tourstore.request.LoginRequest;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.service.SendOldDataService;
import com.sysazo.tourstore.util.CrashHandler;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;

/** The Application, the login data sync, the raw-SQL readers, the status bookkeeping, one request. */
public class FoundationTest extends AppTestCase {

	private static long insert(String table, String columns, Object... values) {
		// Builds one placeholder per value, so three values give "?,?,?".
		String q = "?";
		for (int i = 1; i < values.length; i++) {
			q += ",?";
		}
		DemoApplication.getInstance().db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + q + ")", values);
		// last_insert_rowid is read on the same database, so it is the _id of the row just
		// inserted.
		return Long.parseLong(sql("SELECT last_insert_rowid()"));
	}

	private static String counts(List<TbStoreInfoDao.ListBean> list) {
		List<String> out = new ArrayList<String>();
		for (TbStoreInfoDao.ListBean b : list) {
			out.add(b.name + b.count + "@" + b.lat);
		}
		Collections.sort(out);
		return out.toString();
	}

	/** Drops the row with the id from the server's list; returns the list. */
	private static JsonArray without(String list, int id) {
		JsonArray rest = new JsonArray();
		for (JsonElement e : server.list(list)) {
			if (e.getAsJsonObject().get("id").getAsInt() != id) {
				rest.add(e);
			}
		}
		server.state.add(list, rest);
		return rest;
	}

	@Test
	public void applicationIsCreatedFromTheManifest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertSame(app, DemoApplication.getInstance());
		assertTrue(DemoApplication.getInstance().db.isOpen());
		assertEquals("0", sql("SELECT count(*) FROM TB__STORE_INFO"));
		assertTrue(ImageLoader.getInstance().isInited());
		// the images' disk cache keeps at most 100 files
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		cache.save("http://127.0.0.1/0.png", new ByteArrayInputStream(new byte[] { 1 }), null);
		final File oldest = cache.get("http://127.0.0.1/0.png");
		for (int i = 1; i <= 100; i++) {
			cache.save("http://127.0.0.1/" + i + ".png", new ByteArrayInputStream(new byte[] { 1 }), null);
		}
		waitFor("the oldest file dropped", new Callable<Boolean>() {
			public Boolean call() {
				return !oldest.exists();
			}
		});
		// getServiceInfo throws NameNotFoundException unless the service is declared in the
		// manifest.
		Intent service = startedService(SendOldDataService.class);
		assertNotNull(app.getPackageManager().getServiceInfo(service.getComponent(), 0));
	}

	@Test
	public void loginSyncsTheUsersDataAndASecondLoginFollowsTheServer() {
		loginFirstUser();
		// The sync brings the first-level options 101 to 104 with SIGN 1.
		assertEquals("101;102;103;104", sql("SELECT _id FROM TB__OPTION WHERE PARENT_ID = 0 AND SIGN = 1 ORDER BY _id"));
		assertEquals("14", sql("SELECT count(*) FROM TB__OPTION WHERE SELLER_ID = 1"));
		assertEquals("产品A;产品B;产品C", sql("SELECT VALUE FROM TB__VALUE WHERE OPTION_ID = 1022 ORDER BY _id"));
		assertEquals("超市;便利店;A类;B类", sql("SELECT NAME FROM TB__STORE__ATTRIBUTE ORDER BY _id"));
		assertEquals("10", sql("SELECT count(*) FROM TB__PROVINCE"));
		assertEquals("211", sql("SELECT _id FROM TB__PROVINCE WHERE NAME = '浦东新区' AND TYPE = 3 AND PARENT_ID = 21"));
		assertEquals("31.2215|121.5447|上海市浦东新区世纪大道1号",
				sql("SELECT LAT || '|' || LNG || '|' || ADDRESS FROM TB__STORE_INFO WHERE SERVER_ID = '11'"));
		String local11 = sql("SELECT _id FROM TB__STORE_INFO WHERE SERVER_ID = '11'");
		String local12 = sql("SELECT _id FROM TB__STORE_INFO WHERE SERVER_ID = '12'");
		String local13 = sql("SELECT _id FROM TB__STORE_INFO WHERE SERVER_ID = '13'");
		// Attribute relations link local store ids, not server ids; store 13 gets attributes 1 and
		// 3.
		assertEquals(local13 + ":1;" + local13 + ":3", sql("SELECT LOCAL_STORE_ID || ':' || ATTR_ID FROM TB__STORE__ATTR__RELATION"
				+ " WHERE LOCAL_STORE_ID = ? ORDER BY ATTR_ID", local13));

		TbStoreInfoDao dao = new TbStoreInfoDao();
		// The last argument 1 counts every store and 0 only the user's own. Shanghai drops from 2
		// to 1, and the latitude shown is the region's, not a store's.
		assertEquals("[上海市2@31.2304, 浙江省1@30.2741]", counts(dao.getProvinceData(1, 1, 1)));
		assertEquals("[上海市2@31.2304, 杭州市1@30.2741]", counts(dao.getCityData(1, 1, 1)));
		assertEquals("[浦东新区1@31.2215, 西湖区1@30.2592, 黄浦区1@31.2317]", counts(dao.getAreaData(1, 1, 1)));
		// the user's own stores (createuid 1): 11 and 13
		assertEquals("[上海市1@31.2304, 浙江省1@30.2741]", counts(dao.getProvinceData(1, 1, 0)));
		assertEquals("[上海市1@31.2304, 杭州市1@30.2741]", counts(dao.getCityData(1, 1, 0)));
		assertEquals("[浦东新区1@31.2215, 西湖区1@30.2592]", counts(dao.getAreaData(1, 1, 0)));
		// the counts of one province or city: uploaded stores, or the user's own with the ones not uploaded
		insert("TB__STORE_INFO", "SELLER_ID, SERVER_ID, PROVINCE, CITY, AREA, NAME, CREATEUID", 1, "", "上海市", "上海市", "浦东新区", "浦东小店", 1);
		insert("TB__STORE_INFO", "SELLER_ID, SERVER_ID, PROVINCE, CITY, AREA, NAME, CREATEUID", 1, "", "浙江省", "杭州市", "西湖区", "湖边小店", 1);
		assertEquals("[上海市2@31.2304]", counts(dao.getCityData(1, "上海市", 1, 1)));
		assertEquals("[杭州市2@30.2741]", counts(dao.getCityData(1, "浙江省", 1, 0)));
		assertEquals("[浦东新区1@31.2215, 黄浦区1@31.2317]", counts(dao.getAreaData(1, "上海市", 1, 1)));
		assertEquals("[西湖区2@30.2592]", counts(dao.getAreaData(1, "杭州市", 1, 0)));
		// Removes the two planted stores so the second sync below starts from the synced set.
		DemoApplication.getInstance().db.execSQL("DELETE FROM TB__STORE_INFO WHERE SERVER_ID = ''");

		// visits kept on the phone: one on store 12 (with a message, a photo and a survey), one on store 11
		long visit12 = insert("TB__VISIT_STORE", "SELLER_ID, STORE_ID, CREATEUID, STATUS", 1, local12, 1, 0);
		long msg12 = insert("TB__VISIT_STORE__MESSAGE", "SELLER_ID, VISITSTORE_ID, OPTION_ID, STATUS", 1, visit12, 1014, 0);
		insert("TB__MESSAGE__SOURCE", "MESSAGE_ID, SIGN, PATH, STATUS", msg12, 1, "/x/a.jpg", 0);
		long survey12 = insert("TB__SURVEY", "VISITSTORE_ID, PRODUCT_ID, OPTION_ID, STATUS", visit12, 61, 103, 0);
		insert("TB__SURVEY__MESSAGE", "VISITSTORE_ID, SURVEY_ID, OPTION_ID, STATUS", visit12, survey12, 1031, 0);
		insert("TB__SURVEY__TAG", "SURVEY_ID, TAG_NAME, STATUS", survey12, "新品", 0);
		long visit11 = insert("TB__VISIT_STORE", "SELLER_ID, STORE_ID, CREATEUID, STATUS", 1, local11, 1, 0);

		// on the server: store 11 changes, 12 goes, 14 comes; option 1013 goes, 1022 gets other values
		JsonObject s11 = server.find("stores", "id", 11);
		s11.addProperty("name", "世纪联华旗舰店");
		s11.addProperty("lat", "31.2300");
		s11.addProperty("lng", "121.5500");
		without("stores", 12).add(new JsonParser().parse("{\"id\":14,\"seller_id\":1,\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"朝阳区\","
				+ "\"name\":\"朝阳门店\",\"createuid\":1,\"lat\":\"39.9219\",\"lng\":\"116.4436\",\"location\":\"朝阳路1号\","
				+ "\"attribute\":[{\"id\":2,\"type\":1},{\"id\":4,\"type\":2}]}"));
		without("option", 1013);
		server.find("option", "id", 1022).add("values", new JsonParser().parse("[{\"id\":51,\"value\":\"产品A\"},{\"id\":54,\"value\":\"产品D\"}]"));

		UserInfoUtils.logout();
		// A logout then login runs the sync again against the changed server state.
		loginFirstUser();

		// Store 11 keeps its local _id, so visits that point at it stay valid.
		assertEquals(local11 + "|世纪联华旗舰店|31.2300|121.5500",
				sql("SELECT _id || '|' || NAME || '|' || LAT || '|' || LNG FROM TB__STORE_INFO WHERE SERVER_ID = '11'"));
		assertEquals("", sql("SELECT _id FROM TB__STORE_INFO WHERE SERVER_ID = '12' OR _id = ?", local12));
		String local14 = sql("SELECT _id FROM TB__STORE_INFO WHERE SERVER_ID = '14' AND LAT = '39.9219' AND LNG = '116.4436'");
		assertEquals(local14 + ":2;" + local14 + ":4", sql("SELECT LOCAL_STORE_ID || ':' || ATTR_ID FROM TB__STORE__ATTR__RELATION"
				+ " WHERE LOCAL_STORE_ID = ? ORDER BY ATTR_ID", local14));
		assertEquals("5", sql("SELECT count(*) FROM TB__STORE__ATTR__RELATION"));
		// Store 12 and its visit go, and with them the message, photo, survey, survey message and
		// tag. The count row holds zeros because visit 11 had no dependents.
		assertEquals(String.valueOf(visit11), sql("SELECT _id FROM TB__VISIT_STORE"));
		assertEquals("0;0;0;0;0", sql("SELECT count(*) FROM TB__VISIT_STORE__MESSAGE UNION ALL SELECT count(*) FROM TB__MESSAGE__SOURCE"
				+ " UNION ALL SELECT count(*) FROM TB__SURVEY UNION ALL SELECT count(*) FROM TB__SURVEY__MESSAGE"
				+ " UNION ALL SELECT count(*) FROM TB__SURVEY__TAG"));
		// A removed option stays in the table with SIGN 0 instead of being deleted.
		assertEquals("0", sql("SELECT SIGN FROM TB__OPTION WHERE _id = 1013"));
		// Option 1022's values are replaced by the server's list, not merged with it.
		assertEquals("产品A;产品D", sql("SELECT VALUE FROM TB__VALUE WHERE OPTION_ID = 1022 ORDER BY _id"));
		assertEquals("[上海市1@31.2304, 北京市1@39.9042, 浙江省1@30.2741]", counts(dao.getProvinceData(1, 1, 1)));
		assertEquals("[朝阳区1@39.9219, 浦东新区1@31.2215, 西湖区1@30.2592]", counts(dao.getAreaData(1, 1, 1)));

		// a batch insert keeps each store's server id
		dao.batchInsertStoreInfo(Arrays.asList(new tb_StoreInfo(900L, 1, "77", -1, -1, "北京市", "北京市", "朝阳区", "批量店", "", "",
				"2026-01-01 00:00:00", 1, 1, "", 1, "39.92", "116.44", "朝阳路2号")));
		assertEquals("77", sql("SELECT SERVER_ID FROM TB__STORE_INFO WHERE _id = 900"));
	}

	@Test
	public void uploadBookkeepingMovesTheStatuses() {
		// Plants a store, a visit, a photo message, and a survey with two messages, a photo and
		// two tags, all with their statuses.
		long store = insert("TB__STORE_INFO", "SELLER_ID, SERVER_ID, NAME, STATE", 1, "", "新店", 0);
		long visit = insert("TB__VISIT_STORE", "SELLER_ID, STORE_ID, CREATEUID, STATUS", 1, store, 1, 0);
		long msg = insert("TB__VISIT_STORE__MESSAGE", "SELLER_ID, VISITSTORE_ID, OPTION_ID, STATUS", 1, visit, 1014, 2);
		long photo = insert("TB__MESSAGE__SOURCE", "MESSAGE_ID, SIGN, PATH, STATUS", msg, 1, "/x/a.jpg", 0);
		long survey = insert("TB__SURVEY", "VISITSTORE_ID, PRODUCT_ID, OPTION_ID, STATUS", visit, 61, 103, 0);
		long sm1 = insert("TB__SURVEY__MESSAGE", "VISITSTORE_ID, SURVEY_ID, OPTION_ID, STATUS", visit, survey, 1031, 0);
		insert("TB__SURVEY__MESSAGE", "VISITSTORE_ID, SURVEY_ID, OPTION_ID, STATUS", visit, survey, 1032, 2);
		long surveyPhoto = insert("TB__MESSAGE__SOURCE", "MESSAGE_ID, SIGN, PATH, STATUS", sm1, 2, "/x/b.jpg", 0);
		insert("TB__SURVEY__TAG", "SURVEY_ID, TAG_NAME, STATUS", survey, "新品", 0);
		insert("TB__SURVEY__TAG", "SURVEY_ID, TAG_NAME, STATUS", survey, "促销", 2);
		int v = (int) visit;

		assertEquals(0, LocalDataStatusUtil.getTb_Store_Status(store));
		// One call stores server id 77 and status 1. The reader takes the visit id and returns its
		// store's server id.
		LocalDataStatusUtil.setTb_Store_Status(store + "", 77, 1);
		assertEquals("77", LocalDataStatusUtil.getTb_Store_Server_Id(v));
		assertEquals(1, LocalDataStatusUtil.getTb_Store_Status(store));

		assertEquals(2, LocalDataStatusUtil.getTb_VisitStore_Message_Status((int) msg));
		// False while the message's sign-1 source is still at status 0, true once it is 1.
		assertFalse(LocalDataStatusUtil.uploadedSources4CurMessage(msg + "", "1"));
		LocalDataStatusUtil.setTb_Message_Source_Status((int) photo, 1);
		assertEquals(1, LocalDataStatusUtil.getTb_Message_Source_Status("/x/a.jpg"));
		assertTrue(LocalDataStatusUtil.uploadedSources4CurMessage(msg + "", "1"));
		LocalDataStatusUtil.setTb_VisitStore_Message_Status(msg + "", 3);
		assertEquals(3, LocalDataStatusUtil.getTb_VisitStore_Message_Status((int) msg));

		// the survey's messages are taken, its photo is not yet: the survey stays pending
		LocalDataStatusUtil.updageServerSurveyId(survey + "", "900");
		LocalDataStatusUtil.setTb_Survey_Tag_Status(survey + "");
		LocalDataStatusUtil.setAllTb_Survey_Message_Status(survey + "");
		assertEquals("1;1", sql("SELECT STATUS FROM TB__SURVEY__MESSAGE WHERE SURVEY_ID = ?", survey));
		assertEquals("1;1", sql("SELECT STATUS FROM TB__SURVEY__TAG WHERE SURVEY_ID = ?", survey));
		assertEquals("900|0", sql("SELECT SERVER_ID || '|' || STATUS FROM TB__SURVEY WHERE _id = ?", survey));
		assertFalse(LocalDataStatusUtil.uploadedSurveyMessage4CurSurvey((int) survey));
		// then the photo arrives
		LocalDataStatusUtil.setTb_Message_Source_Status((int) surveyPhoto, 1);
		assertTrue(LocalDataStatusUtil.uploadedSources4CurMessage(sm1 + "", "2"));
		// Setting a survey message's status returns the id of the survey it belongs to.
		assertEquals(survey, LocalDataStatusUtil.setTb_Survey_Message_Status(sm1 + "", 3));
		assertTrue(LocalDataStatusUtil.uploadedSurveyMessage4CurSurvey((int) survey));
		// Only this call moves the survey itself to 1.
		LocalDataStatusUtil.setTb_Survey_Status4upload((int) survey);
		assertEquals("1", sql("SELECT STATUS FROM TB__SURVEY WHERE _id = ?", survey));

		LocalDataStatusUtil.setTb_VisitStore_Status(visit + "", 1);
		assertEquals(1, LocalDataStatusUtil.getTb_VisitStore_Status(v));
		LocalDataStatusUtil.del_Tb_VisitStore_Status(v);
		// After the delete the reader returns -1 for the visit.
		assertEquals(-1, LocalDataStatusUtil.getTb_VisitStore_Status(v));
	}

	@Test
	public void aRequestGoesThroughHttpManagerAndBackThroughTheCallback() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginRequest login = new LoginRequest(app);
		login.username = "13800000002";
		login.password = "654321";
		// The send helper's reply starts with ok: and the content JSON on success, or fail: and
		// the message otherwise.
		String reply = send(login);
		assertTrue(reply, reply.startsWith("ok:"));
		JSONObject content = new JSONObject(reply.substring(3));
		assertEquals(2, content.getInt("user_id"));
		assertEquals("示范贸易有限公司", content.getString("seller_name"));
		// The backend records the last request per path, so the sent password, client type and app
		// version can be checked.
		BackendServer.Req sent = server.last("Assistant/Login/index");
		assertEquals("654321", sent.get("password"));
		assertEquals("android", sent.get("client_type"));
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, sent.get("version"));

		login.password = "000000";
		assertEquals("fail:用户名或密码错误", send(login));

		// a request of the upload's kind goes out also with the dialog switch off
		CommitWorkflow2ServiceRequest quiet = new CommitWorkflow2ServiceRequest(app, new RequestParams(), "Public/Version/Index");
		quiet.defaultDialogSwitch = false;
		// A one-element array lets the anonymous callback store the result the test reads.
		final String[] got = new String[1];
		quiet.setHttpCmdCallback(new BaseRequest1.HttpCmdCallback() {
			public void onOkSuccess(Header[] headers, JSONObject content) {
				got[0] = "ok";
			}

			public void onFailure(String msg) {
				got[0] = msg;
			}
		});
		quiet.startRequestWithoutAnimation();
		// The reply arrives asynchronously, so the test polls until the callback has stored a
		// result.
		waitFor("the reply", new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		assertEquals("ok", got[0]);
	}
}
