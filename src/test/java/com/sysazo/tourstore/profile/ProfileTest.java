/*
 * Exercises the profile area through its screens and the test backend in server: the editor and
 * its avatar path from camera or gallery through crop to upload, the about screen with guide,
 * share and update check, feedback, the tip overlay, and the code and password requests. Activity
 * results are delivered by hand with receiveResult, so each test plays camera, gallery and crop
 * itself and then checks what the editor started next. Server-side effects are read from the
 * backend's rows and files, client-side ones from UserInfoUtils, the image cache, dialogs and
 * toasts. Every test starts with wifi and a mounted external storage state.
 */
package com.sysazo.tourstore.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.PromptImageDialog;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.SplashActivity;
import com.sysazo.tourstore.activity.AboutActivity;
import com.sysazo.tourstore.activity.FeedBackActivity;
import com.sysazo.tourstore.activity.ProfileEditActivity;
import com.sysazo.tourstore.activity.ProfileMaskDetailActivity;
import com.sysazo.tourstore.bean.ProfileInfo;
import com.sysazo.tourstore.request.ModifyPasswordRequest;
import com.sysazo.tourstore.request.SecurityCodeRequest;
import com.sysazo.tourstore.request.VerifySecurityCodeRequest;
import com.sysazo.tourstore.server.BackendServer.Req;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.umeng.socialize.controller.UMServiceFactory;

/** Profile editing, the avatar, about and update, feedback, the tip overlay and the member requests. */
public class ProfileTest extends AppTestCase {

	/**
	 * Runs before each test so the avatar files and the update download here meet a network and a
	 * mounted card.
	 */
	@Before
	public void wifiAndCard() {
		wifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * isFinishing turns true once finish has been called, so this waits for the screen's own
	 * close.
	 */
	private static void waitForFinish(final Activity a) {
		waitFor("close of " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Logs in as user 1 and opens the editor directly, with a profile holding only the name and
	 * the current avatar.
	 */
	private static ProfileEditActivity openEditor() {
		loginFirstUser();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class);
		i.putExtra("profileInfo", new ProfileInfo("张三", "", "", "", UserInfoUtils.getUser_head()));
		return open(ProfileEditActivity.class, i);
	}

	@Test
	public void headerOpensEditorWhoseSubmitKeepsTheProfile() {
		// The header on tab 3 opens the editor filled from the logged-in profile.
		MainActivity main = openMain();
		click(main, R.id.tab_3);
		click(main, R.id.ll_user);
		ProfileEditActivity edit = open(ProfileEditActivity.class, waitForStart(ProfileEditActivity.class));
		assertEquals("张三", text(edit, R.id.et_user_name));
		type(edit, R.id.et_user_name, "小张");
		type(edit, R.id.et_email, "zhang@example.com");
		type(edit, R.id.et_qq, "10001");
		type(edit, R.id.et_weixin, "zhang_wx");
		// Submitting closes the editor with a toast and writes nickname, email, qq and wechat into
		// user 1's row.
		click(edit, R.id.btn_create_and_next);
		waitForFinish(edit);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		JsonObject u = server.find("users", "id", 1);
		assertEquals("小张", u.get("nickname").getAsString());
		assertEquals("zhang@example.com", u.get("email").getAsString());
		assertEquals("10001", u.get("qq").getAsString());
		assertEquals("zhang_wx", u.get("wechat").getAsString());

		// reopened, the editor shows what was saved; a new QQ keeps the rest
		click(main, R.id.ll_user);
		// Reopening shows the saved values, so the editor reads them back after an edit.
		edit = open(ProfileEditActivity.class, waitForStart(ProfileEditActivity.class));
		assertEquals("小张 zhang@example.com 10001 zhang_wx", text(edit, R.id.et_user_name) + " " + text(edit, R.id.et_email)
				+ " " + text(edit, R.id.et_qq) + " " + text(edit, R.id.et_weixin));
		type(edit, R.id.et_qq, "20002");
		click(edit, R.id.btn_create_and_next);
		waitForFinish(edit);
		// u is the row object fetched earlier, so these reads see the second save; only qq
		// changed.
		assertEquals("小张 zhang@example.com 20002 zhang_wx", u.get("nickname").getAsString() + " " + u.get("email").getAsString()
				+ " " + u.get("qq").getAsString() + " " + u.get("wechat").getAsString());
	}

	/** Taps the avatar row, picks item which in the choice, returns the started request. */
	private static IntentForResult choose(ProfileEditActivity edit, int which) {
		// Item 0 of the choice is the camera and item 1 the gallery; the request read right after
		// the tap is the one the choice started.
		click(edit, R.id.ll_user_pic);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return shadowOf(edit).getNextStartedActivityForResult();
	}

	/** Takes a photo (the device's media store scans the camera's file) and returns the crop request. */
	private static IntentForResult cropped(ProfileEditActivity edit) {
		// Registers the test Media provider under the media authority so the media store the
		// camera path uses answers in the test.
		Robolectric.setupContentProvider(Media.class, "media");
		IntentForResult camera = choose(edit, 0);
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns OK with no data, and the editor then asks to crop temp_faceImage.jpg
		// under basic_dir with code 2; the camera uses code 1 and the gallery 0.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals(Uri.fromFile(new File(Constants.basic_dir, "temp_faceImage.jpg")), crop.intent.getData());
		return crop;
	}

	@Test
	public void avatarChosenCroppedUploadedStoredAndViewed() throws Exception {
		ProfileEditActivity edit = openEditor();
		String oldHead = UserInfoUtils.getUser_head();
		// Tapping the avatar opens the viewer with the current head URL, which loads into
		// imageView1.
		click(edit, R.id.iv_user_pic);
		Intent full = waitForStart(ProfileMaskDetailActivity.class);
		assertEquals(oldHead, full.getStringExtra("maskUrl"));
		final ProfileMaskDetailActivity detail = open(ProfileMaskDetailActivity.class, full);
		waitFor("the full image", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) detail.findViewById(R.id.imageView1)).getDrawable() != null;
			}
		});

		// A name typed now must survive the picker round trip, checked at the end.
		type(edit, R.id.et_user_name, "小张");
		IntentForResult gallery = choose(edit, 1);
		assertEquals(0, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// A gallery pick is passed straight to crop with the picked URI as data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(edit).getNextStartedActivityForResult().intent.getData());

		IntentForResult crop = cropped(edit);
		// Crop returns a 150 by 150 bitmap under data; the editor saves it as faceImage.jpg and
		// uploads those same bytes as head for user 1. The backend records the path as
		// files/<name>, so the prefix is cut to find its bytes and URL, and that URL becomes the
		// local avatar.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitForToast("头像上传成功!");
		Req sent = server.last("Public/Member/UpdateHead");
		assertEquals("1", sent.get("user_id"));
		File saved = new File(Constants.basic_dir, "faceImage.jpg");
		assertArrayEquals(Files.readAllBytes(saved.toPath()), sent.files.get("head"));
		String head = server.find("users", "id", 1).get("user_head").getAsString();
		assertArrayEquals(sent.files.get("head"), server.files.get(head.substring("files/".length())));
		assertEquals(server.fileUrl(head.substring("files/".length())), UserInfoUtils.getUser_head());
		// The change flag is set, the new avatar lands in the image loader's memory cache, and the
		// temporary capture file is gone.
		assertTrue(UserInfoUtils.isModifyUserPic());
		waitFor("the new avatar shown", new Callable<Boolean>() {
			public Boolean call() {
				return !MemoryCacheUtils.findCachedBitmapsForImageUri(UserInfoUtils.getUser_head(),
						ImageLoader.getInstance().getMemoryCache()).isEmpty();
			}
		});
		assertFalse(new File(Constants.basic_dir, "temp_faceImage.jpg").exists());
		// the viewer opens the new avatar, also after the editor resumes
		click(edit, R.id.iv_user_pic);
		// Both before and after onResume the viewer gets the new URL, so resuming does not bring
		// the old one back; the typed name also remains.
		assertEquals(UserInfoUtils.getUser_head(), waitForStart(ProfileMaskDetailActivity.class).getStringExtra("maskUrl"));
		new Instrumentation().callActivityOnResume(edit);
		click(edit, R.id.iv_user_pic);
		assertEquals(UserInfoUtils.getUser_head(), waitForStart(ProfileMaskDetailActivity.class).getStringExtra("maskUrl"));
		assertEquals("typed before the picker", "小张", text(edit, R.id.et_user_name));
	}

	@Test
	public void avatarReplyWithoutHeadChangesNothing() {
		ProfileEditActivity edit = openEditor();
		String oldHead = UserInfoUtils.getUser_head();
		// The backend's headlessReply flag makes the UpdateHead reply carry no head.
		server.state.addProperty("headlessReply", true);
		IntentForResult crop = cropped(edit);
		// Logs are cleared so an entry under the success tag marks this reply as handled, not
		// anything logged earlier.
		ShadowLog.clear();
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitFor("the editor's handling of the reply", new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowLog.getLogsForTag("success").isEmpty();
			}
		});
		// The image was still sent, yet the avatar and toast show no change, and the loading
		// dialog is closed.
		assertNotNull(server.last("Public/Member/UpdateHead").files.get("head"));
		assertEquals(oldHead, UserInfoUtils.getUser_head());
		assertFalse("头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("the loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutShowsVersionReplaysGuideSharesAndOpensFeedback() {
		// A stored version 1.0 is shown on about; the guide starts with fromProfile, and the
		// splash stays open with its 3 pages; the stored version is then cleared.
		ApkUtil.saveVersion("1.0");
		AboutActivity about = open(AboutActivity.class, new Intent());
		assertEquals("版本号 ：1.0", text(about, R.id.about_verson));
		click(about, R.id.ll_welcome);
		Intent guide = waitForStart(SplashActivity.class);
		assertTrue(guide.getBooleanExtra("fromProfile", false));
		SplashActivity splash = open(SplashActivity.class, guide);
		assertFalse(splash.isFinishing());
		assertEquals(3, ((ViewPager) splash.findViewById(R.id.vp_guide)).getAdapter().getCount());
		ApkUtil.saveVersion(null);

		// The share entry shares the app's download URL from resources.
		click(about, R.id.ll_my_tourstore_uploaded);
		assertEquals(about.getString(R.string.app_download_url),
				UMServiceFactory.getUMSocialService("com.umeng.share").getLastShared().getTargetUrl());
		click(about, R.id.ll_feedback);
		waitForStart(FeedBackActivity.class);
	}

	@Test
	public void updateCheckTellsLatestOrDownloadsTheNewerVersion() {
		// With the backend's version unchanged, the check only toasts that this is the latest.
		AboutActivity about = open(AboutActivity.class, new Intent());
		click(about, R.id.ll_check_version);
		waitForToast("已是最新版本！");

		// Raising the backend's version to 1.1 brings an offer dialog instead of a toast; reset
		// clears the earlier toast so the null check concerns this click. OK leads to the
		// installer.
		server.state.getAsJsonObject("version").addProperty("version", "1.1");
		ShadowToast.reset();
		click(about, R.id.ll_check_version);
		waitFor("the update offer", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertNull(ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		waitForInstaller();
	}

	@Test
	public void feedbackIsSentWithTheUserAndCloses() {
		// The sent text and user id 1 land as the first feedback row, and the screen closes with a
		// success toast.
		loginFirstUser();
		FeedBackActivity fb = open(FeedBackActivity.class, new Intent());
		type(fb, R.id.feed_content_tview, "希望能导出报表");
		click(fb, R.id.ll_nav_right);
		waitForFinish(fb);
		assertEquals("您的反馈信息发送成功", ShadowToast.getTextOfLatestToast());
		JsonObject row = server.list("feedback").get(0).getAsJsonObject();
		assertEquals("1", row.get("user_id").getAsString());
		assertEquals("希望能导出报表", row.get("content").getAsString());
	}

	@Test
	public void feedbackEmptyTextIsMarkedAndARefusalIsToasted() {
		loginFirstUser();
		FeedBackActivity fb = open(FeedBackActivity.class, new Intent());
		// An empty field is marked with an error before any request; blanks pass that check but
		// the backend refuses them, giving a failure toast, no stored row and the screen left
		// open.
		click(fb, R.id.ll_nav_right);
		assertEquals("请填写您要反馈的信息", String.valueOf(error(fb, R.id.feed_content_tview)));
		type(fb, R.id.feed_content_tview, "   ");
		click(fb, R.id.ll_nav_right);
		waitForToast("您的反馈信息发送失败");
		assertFalse(fb.isFinishing());
		assertEquals(0, server.list("feedback").size());
	}

	@Test
	public void tipOverlayClosesOnTapOrBack() {
		// The overlay shows its image and finishes on a tap of it or on back.
		PromptImageDialog tip = open(PromptImageDialog.class, new Intent());
		assertNotNull(((ImageView) tip.findViewById(R.id.iv_prompt)).getDrawable());
		click(tip, R.id.iv_prompt);
		assertTrue(tip.isFinishing());
		tip = open(PromptImageDialog.class, new Intent());
		tip.onBackPressed();
		assertTrue(tip.isFinishing());
	}

	@Test
	public void codeSentVerifiedAndPasswordChangedLogsIn() {
		// Requests are built and sent directly, not through screens; send returns ok: or fail:
		// with the message, and the backend keeps the issued code per phone in codes.
		Activity a = loginFirstUser();
		String phone = "13800000001";
		SecurityCodeRequest send = new SecurityCodeRequest(a);
		send.phone = phone;
		assertTrue(send(send).startsWith("ok:"));
		String code = server.codes.get(phone);
		assertNotNull(code);

		VerifySecurityCodeRequest wrong = new VerifySecurityCodeRequest(a);
		wrong.phone = phone;
		// The wrong code always differs from the real one: 222222 if the code is 111111, else
		// 111111.
		wrong.code = code.equals("111111") ? "222222" : "111111";
		assertEquals("fail:验证码错误", send(wrong));
		VerifySecurityCodeRequest verify = new VerifySecurityCodeRequest(a);
		verify.phone = phone;
		verify.code = code;
		assertTrue(send(verify).startsWith("ok:"));

		// The change takes the verified code and the new password twice; after stored user info is
		// cleared, logging in with it gives user 1 again.
		ModifyPasswordRequest change = new ModifyPasswordRequest(a);
		change.phone = phone;
		change.code = code;
		change.password = "abc123";
		change.password2 = "abc123";
		assertTrue(send(change).startsWith("ok:"));
		UserInfoUtils.clearUserInfo();
		login(phone, "abc123");
		assertEquals(1, UserInfoUtils.getUser_id());
	}
}
