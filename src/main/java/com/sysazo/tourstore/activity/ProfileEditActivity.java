/*
 * Shows the profile passed in the "profileInfo" extra in four text fields and a round avatar, and
 * lets the user send edited text and replace the avatar. The submit button reads the trimmed
 * fields into a ModifyProfileRequest; on success it stores the new profile as JSON and closes the
 * screen. Tapping the avatar row opens UserpicUtil's picker, and results return through
 * onActivityResult: a gallery or camera image goes to cropping, and the cropped bitmap is saved by
 * setImageToView, then uploaded by commitModifyHead. A successful upload updates the view, the
 * stored head and profileInfo, so a later profile save keeps the new head URL.
 */
package com.sysazo.tourstore.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.ProfileInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.ModifyHeadRequest;
import com.sysazo.tourstore.request.ModifyProfileRequest;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.NiftyDialogUtils;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.util.UserpicUtil;
import com.sysazo.tourstore.views.CircularImage;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 编辑个人信息
 * 
 */
public class ProfileEditActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "ProfileActivity : ";

	@InjectView(R.id.btn_create_and_next)
	Button btn_create_and_next;
	@InjectView(R.id.ll_user_pic)
	LinearLayout ll_user_pic;
	@InjectView(R.id.iv_user_pic)
	CircularImage iv_user_pic;
	@InjectView(R.id.et_user_name)
	EditText et_user_name;
	@InjectView(R.id.et_email)
	EditText et_email;
	@InjectView(R.id.et_qq)
	EditText et_qq;
	@InjectView(R.id.et_weixin)
	EditText et_weixin;
	/**
	 * Set in initUI and used as the Context inside callbacks and for the utility calls.
	 */
	private ProfileEditActivity instance;

	/**
	 * Filled by initData from the intent; the avatar preview, the profile save callback and the
	 * head upload all read fields from it.
	 */
	private ProfileInfo profileInfo = null;
	/**
	 * These four hold what was sent at submit time, so the success callback builds the stored
	 * profile from the sent values rather than from later typing.
	 */
	private String user_name;
	private String email;
	private String qq;
	private String weixin;

	/**
	 * Loading dialog of the head upload; both upload callbacks close it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_edit_new);
		// initUI must run first, because it sets instance, which initData passes to showUserMask.
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fields are filled once, in onCreate, so text typed before the photo picker or
		// cropper opened is still there when it returns.
	}

	@Override
	protected void initData() {
		profileInfo = (ProfileInfo) getIntent().getSerializableExtra("profileInfo");
		if (profileInfo != null) {
			et_user_name.setText(profileInfo.getNickname());
			// Puts the caret after the last character, e.g. a nickname of length 3 gives selection
			// 3.
			et_user_name.setSelection(profileInfo.getNickname().length());

			et_email.setText(profileInfo.getEmail());
			et_qq.setText(profileInfo.getQq());
			et_weixin.setText(profileInfo.getWechat());
			// 头像
			MyUtils.showUserMask(instance, profileInfo.getHead(), iv_user_pic, false);

		}
	}

	@Override
	protected void initUI() {
		instance = this;
		init("编辑信息", "", true);
		btn_create_and_next.setOnClickListener(this);
		iv_user_pic.setOnClickListener(this);
		ll_user_pic.setOnClickListener(this);
	}

	@Override
	public void rightOnclickEvent() {
		super.rightOnclickEvent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_and_next: // 提交数据到网络
			// Without a network nothing is read or sent; only the notification is shown.
			if (MyUtils.isNetworkAvailable(instance)) {
				updateMyProfile2Service();
			} else {
				NiftyDialogUtils.showNoNetConnectionNotification(instance);
			}
			break;
		case R.id.ll_user_pic:// 修改头像
			UserpicUtil.showDialog(instance);
			break;
		case R.id.iv_user_pic:// 查看头像
			Intent intent = new Intent(instance, ProfileMaskDetailActivity.class);
			// REORDER_TO_FRONT brings a running detail screen forward instead of stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("maskUrl", profileInfo.getHead());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新服务端个人资料
	 */
	private void updateMyProfile2Service() {
		// Empty fields are sent as empty strings; nothing is checked before the request.
		user_name = et_user_name.getText().toString().trim();
		email = et_email.getText().toString().trim();
		qq = et_qq.getText().toString().trim();
		weixin = et_weixin.getText().toString().trim();

		ModifyProfileRequest cmd = new ModifyProfileRequest(instance);
		// Concatenating with "" turns the ids into strings, e.g. 12 becomes "12".
		cmd.seller_id = UserInfoUtils.getSeller_id() + "";
		cmd.user_id = UserInfoUtils.getUser_id() + "";
		cmd.nickname = user_name;
		cmd.email = email;
		cmd.qq = qq;
		cmd.wechat = weixin;

		cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {

				ToastUtils.show(instance, "修改成功!");
				// The head comes from profileInfo, which commitModifyHead replaces after an
				// upload, so a new avatar from this screen is kept in the stored profile.
				UserInfoUtils.saveMyProfile(new Gson().toJson(new ProfileInfo(user_name, email, qq, weixin, profileInfo.getHead())));
				// The screen closes only on success; on failure the typed text stays for another
				// try.
				finish();
			}

			@Override
			public void onFailure(String error) {
				Loger.e("fail", error);
				ToastUtils.show(instance, error);
			}
		});
		cmd.startRequestWithoutAnimation();
	}

	/* ----------------------------图片头像 -------------------------- */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CODE_GALLERY carries a content URI in data, and CODE_CAMERA expects the camera image at
		// temp_faceImage.jpg under Constants.basic_dir. Both go to startPhotoZoom. CODE_CROP carries
		// the bitmap handled by setImageToView.
		if (resultCode != RESULT_CANCELED)// 是否选择
			switch (requestCode) {
			// Any result other than RESULT_CANCELED reaches this switch, and the gallery case
			// reads the picked URI from data.
			case UserpicUtil.CODE_GALLERY:
				UserpicUtil.startPhotoZoom(instance, data.getData());
				break;
			case UserpicUtil.CODE_CAMERA:
				if (UserpicUtil.hasSdcard()) {
					// The same file name that setImageToView deletes after a successful save.
					File tempFile = new File(Constants.basic_dir, "temp_faceImage.jpg");
					UserpicUtil.startPhotoZoom(instance, Uri.fromFile(tempFile));
				} else {
					ToastUtils.show(instance, "未找到存储卡，无法存储照片！");
				}
				break;
			case UserpicUtil.CODE_CROP:
				if (data != null) {
					// 接收数据
					setImageToView(data);
				}
				break;
			default:
				break;
			}
		// The base class still gets every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reset to "" on each crop result and set only when extras exist; commitModifyHead uploads
	 * nothing while it is "".
	 */
	private String userMaskPath = "";
	/**
	 * Passed as the size argument of saveBitmapToFile: 1024 × 800 = 819,200.
	 */
	private static final int maskSize = 1024 * 800;

	public void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		String tempPath = Constants.basic_dir + File.separatorChar + "temp_faceImage.jpg";
		userMaskPath = "";
		if (extras != null) {
			userMaskPath = Constants.basic_dir + File.separatorChar + "faceImage.jpg";
			// The crop result carries the bitmap under the "data" extra.
			Bitmap photo = extras.getParcelable("data");
			// The temp file is deleted, and the avatar uploaded, only after a successful save.
			if (BitmapUtils.saveBitmapToFile(photo, userMaskPath, maskSize)) {
				FileUtils.deleteFile(tempPath);
				// 提交头像信息到服务端
				commitModifyHead();
			} else {
				ToastUtils.show(instance, "本地更换头像失败");
			}
		}
	}

	DialogUtils dialogUtil;

	/**
	 * 提交头像到服务端
	 */
	private void commitModifyHead() {
		if (MyUtils.isNetworkAvailable(instance)) {
			// An empty path means no cropped bitmap was saved, so no dialog and no request.
			if (!"".equals(userMaskPath)) {
				// 显示loading动画
				dialogUtil = new DialogUtils(instance);
				dialog = dialogUtil.showSquareLoadingDialog("正在上传头像...");

				// The request is given the path of the saved file, not the bitmap.
				ModifyHeadRequest cmd = new ModifyHeadRequest(instance, userMaskPath);
				cmd.seller_id = UserInfoUtils.getSeller_id() + "";
				cmd.user_id = UserInfoUtils.getUser_id() + "";
				cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

					@Override
					public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
						Loger.e("success", conJsonObject.toString());
						System.out.println("result : " + conJsonObject.toString());
						Gson gson = new Gson();
						// The response is read as a flat map. Only a non-empty "head" value
						// updates the view and the stored user head; the dialog closes either way.
						Map<String, String> map = gson.fromJson(conJsonObject.toString(), Map.class);
						// The key "head" is read from the flat map; a missing key gives null,
						// which isEmpty filters below.
						String maskUrl = map.get("head");

						if (!StringUtil.isEmpty(maskUrl)) {
							// 显示头像到控件
							MyUtils.showUserMask(instance, maskUrl, iv_user_pic, true);
							// 将头像地址信息保存本地
							UserInfoUtils.setUser_head(maskUrl);
							UserInfoUtils.setModifyUserPic(true);
							// The head shown and opened from now on, also after a resume.
							profileInfo = new ProfileInfo(profileInfo.getNickname(), profileInfo.getEmail(), profileInfo.getQq(),
									profileInfo.getWechat(), maskUrl);
							getIntent().putExtra("profileInfo", profileInfo);
							ToastUtils.show(instance, "头像上传成功!");
						}
						// Cancelable is set back to true before the cancel, undoing the lock set
						// after the request started.
						dialog.setCancelable(true);
						dialog.cancel();
					}

					@Override
					public void onFailure(String error) {
						Loger.e("fail", error);
						ToastUtils.show(instance, error);
						dialog.setCancelable(true);
						dialog.cancel();
					}
				});
				cmd.startRequestWithoutAnimation();
				// Locks the loading dialog so the user can't dismiss it until a callback enables
				// it again.
				dialog.setCancelable(false);
			}
		} else {
			// Without a network the saved file stays on disk and nothing is uploaded.
			NiftyDialogUtils.showNoNetConnectionNotification(instance);
		}
	}
}
