/*
 * Covers sending a visit to the backend from the overview screen and from SendOldDataService, and
 * sharing an uploaded visit. visit() builds each visit through the real screens and records
 * visitId and photo in fields that later assertions read. Local state is read back with SQL on the
 * TB__ tables and compared with the requests and rows server keeps. Status columns show progress:
 * a visit is 0 before upload, 1 after success and 2 after a failed file upload, and a
 * message-source row goes from 0 to 1 once its file is sent. Failures are switched on through
 * flags in server.state, and waits end on toasts or on the service stopping itself.
 */
package com.sysazo.tourstore.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CustomerActivity;
import com.sysazo.tourstore.activity.EditStoreActivity;
import com.sysazo.tourstore.activity.EditTourStoreWorkFlowActivityOld;
import com.sysazo.tourstore.activity.PoductsReportActivity;
import com.sysazo.tourstore.activity.ScanTourStoreActivity;
import com.sysazo.tourstore.activity.VisitStoreActivity;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.server.BackendServer.Req;
import com.sysazo.tourstore.service.SendOldDataService;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.CreateVisitStoreHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_StoreInfoDao;
import de.greenrobot.daoexample.tb_Store_Attribute;

/** Upload of a visit from the overview and in the background, and sharing it. */
public class UploadTest extends AppTestCase {
	/**
	 * Local _id of the visit that visit() made most recently. Each call overwrites it, so tests
	 * copy it before starting another visit.
	 */
	String visitId;
	/** The bytes of the photos taken (all alike). */
	byte[] photo;
	/** What visit() answers to 门店描述. */
	String answer = "门头整洁";

	String visitStatus() {
		return sql("SELECT STATUS FROM TB__VISIT_STORE WHERE _id=?", visitId);
	}

	/**
	 * Iterates a copy so that requests added by background threads during the count do not disturb
	 * the loop.
	 */
	static int count(String path) {
		int n = 0;
		for (Req r : new ArrayList<Req>(server.received)) {
			n += r.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	static JsonObject serverVisit(String id) {
		return server.find("visits", "id", id);
	}

	/**
	 * get(0) throws if no local store has this server id.
	 */
	static tb_StoreInfo store(String serverId) {
		return DemoApplication.getInstance().daoSession.getTb_StoreInfoDao().queryBuilder()
				.where(tb_StoreInfoDao.Properties.Server_id.eq(serverId)).list().get(0);
	}

	/** A store saved as CreateStoreActivity saves it (state 0), with its first attribute. */
	static tb_StoreInfo newStore(String name, String lat, String lng) {
		// State 0 marks a store not yet on the server; after a successful upload it becomes 1 with
		// a server id.
		tb_StoreInfo s = new tb_StoreInfo();
		s.setName(name);
		s.setAddress("新街口1号");
		s.setLat(lat);
		s.setLng(lng);
		s.setSeller_id(1);
		s.setCreateuid(1);
		s.setState(0);
		List<tb_Store_Attribute> attrs = DemoApplication.getInstance().daoSession.getTb_Store_AttributeDao().loadAll();
		// Only the first attribute is selected, which is why uploaded stores carry exactly one
		// attribute.
		attrs.get(0).setSelected(true);
		new TbStoreInfoDao().addStoreInfo(s, attrs);
		return s;
	}

	/** Starts a visit of the store as tab 2 does, answers 门店描述 (and takes a photo), saves; the overview, located. */
	EditTourStoreWorkFlowActivityOld visit(Activity from, tb_StoreInfo store, boolean withPhoto) throws Exception {
		CreateVisitStoreHelper.createVisit(from, store);
		// createVisit starts VisitStoreActivity; its intent is caught and the screen opened by
		// hand.
		VisitStoreActivity v = open(VisitStoreActivity.class, waitForStart(VisitStoreActivity.class));
		option(v, "1012").setText(answer);
		if (withPhoto) {
			// All photos are alike, so these bytes serve to check every uploaded file.
			photo = Files.readAllBytes(takePhoto(v).toPath());
		}
		click(v, R.id.ll_nav_right);
		Intent i = waitForStart(EditTourStoreWorkFlowActivityOld.class);
		// The overview receives the visit id as a string extra.
		visitId = i.getStringExtra("tourStoreId");
		EditTourStoreWorkFlowActivityOld o = open(EditTourStoreWorkFlowActivityOld.class, i);
		// The overview locates the visit asynchronously, and uploads send LONGLAT, so the wait
		// lasts until it is filled.
		waitFor("located visit", new Callable<Boolean>() {
			public Boolean call() {
				return sql("SELECT LONGLAT FROM TB__VISIT_STORE WHERE _id=?", visitId).length() > 0;
			}
		});
		return o;
	}

	void upload(EditTourStoreWorkFlowActivityOld o, String toast) {
		// Clearing earlier toasts keeps waitForToast from matching the message of a previous
		// upload.
		ShadowToast.reset();
		click(o, R.id.rl_upload);
		waitForToast(toast);
	}

	/** Fills a product report from the overview: the product of the row, a price when given, and a photo. */
	static void report(EditTourStoreWorkFlowActivityOld o, int product, String price) throws Exception {
		((AdapterView<?>) o.findViewById(R.id.gv_proReport)).performItemClick(null, 0, 0);
		// Row 0 of the report grid opens the report screen; the product is then chosen by its
		// position among ll_products' children.
		PoductsReportActivity r = open(PoductsReportActivity.class, waitForStart(PoductsReportActivity.class));
		((ViewGroup) r.findViewById(R.id.ll_products)).getChildAt(product).performClick();
		if (price != null) {
			// Option 1031 holds the price.
			option(r, "1031").setText(price);
		}
		takePhoto(r);
		click(r, R.id.ll_nav_right);
	}

	/** DemoApplication's start of the background upload, run until it stops. */
	static void runBackgroundUpload() {
		// DemoApplication started the service at launch; its recorded intent is reused so the
		// service gets the same extras.
		Intent started = startedService(SendOldDataService.class);
		assertNotNull("started by DemoApplication", started);
		// Runs the service's start in the test; it stops itself once nothing is left to send.
		final SendOldDataService s = Robolectric.buildService(SendOldDataService.class, started).create().startCommand(0, 1).get();
		waitFor("service stopped", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(s).isStoppedBySelf();
			}
		});
	}

	String messageStatus(String visit) {
		return sql("SELECT STATUS FROM TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID=?", visit);
	}

	@Test
	public void uploadFromOverview() throws Exception {
		Activity a = loginFirstUser();
		// another visit, not uploaded: its answer has the row id of the first report photo's message
		visit(a, store("12"), false);
		// Kept before visitId is overwritten by the next visit.
		String other = visitId;
		answer = "门头\"整洁\""; // quotes arrive as typed, in answers and store names
		// The new store has coordinates, so it can be created on the server during the visit's
		// upload.
		EditTourStoreWorkFlowActivityOld o = visit(a, newStore("新街口\"1号\"店", "32.0415", "118.7781"), true);
		report(o, 0, null);
		// Row 0 gets no price; row 1 gets 2.5.
		report(o, 1, "2.5");
		((AdapterView<?>) o.findViewById(R.id.gv_customer)).performItemClick(null, 0, 0);
		CustomerActivity c = open(CustomerActivity.class, waitForStart(CustomerActivity.class));
		// Scores 7 and 5 are picked by list position and appear as options 1041 and 1042.
		scoreList(c, 0).performItemClick(null, 7, 7);
		scoreList(c, 1).performItemClick(null, 5, 5);
		upload(o, "上传成功");

		JsonObject v = serverVisit(sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", visitId));
		JsonObject store = server.find("stores", "name", "新街口\"1号\"店");
		// The store is created first, and the server's id for it is sent as the visit's store_id.
		assertEquals(store.get("id").getAsString(), v.get("store_id").getAsString());
		assertEquals(1, store.getAsJsonArray("attribute").size());
		assertEquals(sql("SELECT LONGLAT FROM TB__VISIT_STORE WHERE _id=?", visitId), v.get("longlat").getAsString());
		// Quotes are sent escaped inside the value, and each score is sent as both score and
		// value.
		assertEquals("[{\"id\":\"1012\",\"value\":\"门头\\\"整洁\\\"\"},{\"id\":\"1041\",\"score\":\"7\",\"value\":\"7\"},"
				+ "{\"id\":\"1042\",\"score\":\"5\",\"value\":\"5\"}]", v.get("contents").toString());
		assertEquals(2, server.list("surveys").size());
		// The second survey is row 1's product and carries only the price option.
		JsonObject survey = server.list("surveys").get(1).getAsJsonObject();
		assertEquals("62", survey.get("product_id").getAsString());
		assertEquals("[{\"id\":\"1031\",\"value\":\"2.5\"}]", survey.get("message").toString());
		// sql() joins the rows, so "1;2" means each local survey kept the server id it received,
		// in order.
		assertEquals("1;2", sql("SELECT SERVER_ID FROM TB__SURVEY ORDER BY _id"));
		// Three files: the visit photo and one photo from each report.
		assertEquals(3, v.getAsJsonArray("resources").size());
		for (JsonElement f : v.getAsJsonArray("resources")) {
			assertArrayEquals(photo, server.files.get(f.getAsJsonObject().get("file").getAsString()));
		}
		assertEquals("1", visitStatus());
		assertEquals("3", sql("SELECT COUNT(*) FROM TB__MESSAGE__SOURCE WHERE STATUS=1"));
		// Both progress dialogs, one for the upload and one for the files, must be dismissed by
		// the end.
		int progress = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				progress++;
				assertFalse(d.isShowing());
			}
		}
		assertEquals(2, progress);

		// an uploaded visit is not sent again
		upload(o, "没有更改信息");
		// Still one CreateWorkflow: the second click found nothing changed and sent nothing.
		assertEquals(1, count("Assistant/Index/CreateWorkflow"));
		// the other visit keeps its answer for its own upload
		assertEquals("0", messageStatus(other));
		runBackgroundUpload();
		// The other visit goes out in the background with its own unquoted answer, not the one
		// typed later.
		assertEquals("[{\"id\":\"1012\",\"value\":\"门头整洁\"}]",
				serverVisit(sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", other)).get("contents").toString());
	}

	@Test
	public void backgroundUpload() throws Exception {
		Activity a = loginFirstUser();
		// A store without coordinates; its visit stays unsent.
		visit(a, newStore("无坐标门店", null, null), false);
		String noPlace = visitId;
		// The second visit has a photo and one report.
		report(visit(a, newStore("新街口店", "32.0415", "118.7781"), true), 0, null);
		runBackgroundUpload();
		// Only one visit is sent; the one whose store lacks coordinates is skipped.
		assertEquals(1, count("Assistant/Index/CreateWorkflow"));
		assertEquals("0", server.last("Assistant/Index/CreateWorkflow").get("store_id"));
		JsonObject store = server.find("stores", "name", "新街口店");
		assertEquals("32.0415", store.get("lat").getAsString());
		assertEquals("118.7781", store.get("lng").getAsString());
		assertEquals(1, store.getAsJsonArray("attribute").size());
		// After the store is created, the local row holds the server's id and state 1.
		assertEquals(store.get("id").getAsString() + ",1",
				sql("SELECT SERVER_ID || ',' || STATE FROM TB__STORE_INFO WHERE NAME=?", "新街口店"));
		JsonObject v = serverVisit(sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", visitId));
		assertEquals(sql("SELECT LONGLAT FROM TB__VISIT_STORE WHERE _id=?", visitId), v.get("longlat").getAsString());
		assertEquals("[{\"id\":\"1012\",\"value\":\"门头整洁\"}]", v.get("contents").toString());
		// The report was for product row 0.
		assertEquals("61", server.list("surveys").get(0).getAsJsonObject().get("product_id").getAsString());
		// Two files: the visit photo and the report photo.
		assertEquals(2, v.getAsJsonArray("resources").size());
		for (JsonElement f : v.getAsJsonArray("resources")) {
			assertArrayEquals(photo, server.files.get(f.getAsJsonObject().get("file").getAsString()));
		}
		assertEquals("1", visitStatus());
		assertEquals("0", sql("SELECT STATUS FROM TB__VISIT_STORE WHERE _id=?", noPlace));
		// its answer has the row id of the report photo's message, and stays unsent
		assertEquals("0", messageStatus(noPlace));
	}

	@Test
	public void shareUploadedVisit() throws Exception {
		// Store 11 already exists on the server, so no store is created first.
		final EditTourStoreWorkFlowActivityOld o = visit(loginFirstUser(), store("11"), false);
		upload(o, "上传成功");
		String serverId = sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", visitId);
		// The right nav text changes only after a successful upload, and sharing is available from
		// then on.
		waitFor("分享 shown", new Callable<Boolean>() {
			public Boolean call() {
				return "分享".equals(text(o.tv_right));
			}
		});
		share(o, 1);
		// The share flag is set on the server's visit row.
		assertEquals("1", serverVisit(serverId).get("share").getAsString());
		BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").getLastShared();
		// The link is SHARE_URL followed by the visit's server id, and the title is the store's
		// name.
		assertEquals(Constants.SHARE_URL + serverId, shared.getTargetUrl());
		assertEquals("世纪联华世纪大道店", shared.getTitle());
		assertEquals(Constants.SHARE_LOGO, shared.getShareImage().toUrl());

		click(o, R.id.rl_scan);
		// Sharing again from the read-only screen sends a second status update for the same visit.
		share(open(ScanTourStoreActivity.class, waitForStart(ScanTourStoreActivity.class)), 2);
		assertEquals(serverId, server.last("Assistant/VisitStore/updateShareStatus").get("visitstore_id"));
		assertEquals(Constants.SHARE_URL + serverId, UMServiceFactory.getUMSocialService("com.umeng.share").getLastShared().getTargetUrl());
	}

	/**
	 * times is the total count of share requests expected so far, not the number for this call.
	 */
	static void share(Activity a, final int times) {
		ShadowToast.reset();
		click(a, R.id.ll_nav_right);
		waitFor("shared", new Callable<Boolean>() {
			public Boolean call() {
				return count("Assistant/VisitStore/updateShareStatus") == times && "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void failedFileUploadIsRetriedThenLeftPending() throws Exception {
		EditTourStoreWorkFlowActivityOld o = visit(loginFirstUser(), store("11"), true);
		// With this flag set, the server refuses every file upload.
		server.state.addProperty("failUploads", true);
		upload(o, "上传图片失败，请重新上传");
		// Four requests for the single photo: the first try and the retries that follow it.
		assertEquals(4, count("Assistant/Index/UploadResource"));
		// Status 2 marks a visit whose form was sent but whose files were not.
		assertEquals("2", visitStatus());
		assertEquals("0", sql("SELECT STATUS FROM TB__MESSAGE__SOURCE"));
		String serverId = sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", visitId);
		// The visit exists on the server but has no files.
		assertEquals(0, serverVisit(serverId).getAsJsonArray("resources").size());

		server.state.remove("failUploads");
		// The second upload sends the pending file and leaves the answers as they were.
		upload(o, "上传成功");
		assertEquals("1", visitStatus());
		assertEquals(1, serverVisit(serverId).getAsJsonArray("resources").size());
		assertEquals("[{\"id\":\"1012\",\"value\":\"门头整洁\"}]", serverVisit(serverId).get("contents").toString());
	}

	@Test
	public void deletedPhotoReachesDeleteResources() throws Exception {
		EditTourStoreWorkFlowActivityOld o = visit(loginFirstUser(), store("11"), true);
		upload(o, "上传成功");
		// The stored path of the only photo, uploaded with the visit.
		String path = sql("SELECT PATH FROM TB__MESSAGE__SOURCE");
		((AdapterView<?>) o.findViewById(R.id.gv_workflow)).performItemClick(null, 0, 0);
		VisitStoreActivity v = open(VisitStoreActivity.class, waitForStart(VisitStoreActivity.class));
		ViewGroup grid = (ViewGroup) v.findViewById(R.id.gv_for_image);
		// Deletes the first photo in step 1's image grid.
		grid.getChildAt(0).findViewById(R.id.btn_delete_media).performClick();
		// a refused upload keeps the deletion for the next one
		server.state.addProperty("fail Assistant/Index/CreateWorkflow", true);
		// The workflow request is refused, so the deletion must still be pending for the retry
		// below.
		upload(o, "上传失败，请重新上传");
		server.state.remove("fail Assistant/Index/CreateWorkflow");
		upload(o, "上传成功");
		// The server knows the file by the part of the local path after its last underscore.
		String[] parts = path.split("_");
		assertEquals("[{\"filename\":\"" + parts[parts.length - 1] + "\"}]", server.last("Assistant/Index/CreateWorkflow").get("delete_resources"));
		assertEquals(0, serverVisit(sql("SELECT SERVER_ID FROM TB__VISIT_STORE WHERE _id=?", visitId)).getAsJsonArray("resources").size());
		// The deleted photo's source row is removed locally once the server confirms.
		assertEquals("0", sql("SELECT COUNT(*) FROM TB__MESSAGE__SOURCE"));
		assertEquals("1", visitStatus());
	}

	@Test
	public void storeWithoutCoordinatesIsNotSent() throws Exception {
		Activity a = loginFirstUser();
		tb_StoreInfo s = newStore("无坐标门店", null, null);
		EditTourStoreWorkFlowActivityOld o = visit(a, s, false);
		// With no coordinates the upload stops at a dialog, and its OK opens EditStoreActivity for
		// that same store.
		click(o, R.id.rl_upload);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		Intent edit = waitForStart(EditStoreActivity.class);
		assertEquals(s.getId(), ((tb_StoreInfo) edit.getSerializableExtra("tb_StoreInfo")).getId());
		// Nothing is sent and the visit stays at status 0.
		assertEquals(0, count("Assistant/Index/CreateWorkflow"));
		assertEquals("0", visitStatus());
	}
}
