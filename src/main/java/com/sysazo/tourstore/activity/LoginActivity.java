/*
 * Decides whether the login form is shown at all: if a user id is already stored, onCreate
 * restarts push registration, requests track info and jumps straight to MainActivity; otherwise
 * initUI wires the login and register links. A successful LoginRequest response is mapped by Gson
 * onto UserInfo and saved, its module URLs are recorded by updateAuxiliaryInfo, and
 * insertIntoOption writes the returned options, stores and provinces to the local tables before
 * repeating the push, track and navigation steps. The dialog field is shared between the login
 * click and the callbacks, which close it on failure or after the data is stored. Entering the
 * yunwei string as user name instead copies the database file to external storage and offers it
 * through a send intent.
 */
package com.sysazo.tourstore.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.MainActivity;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.AuxiliaryInfo;
import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.bean.UserInfo;
import com.sysazo.tourstore.dao.TbLastRequestTimeDao;
import com.sysazo.tourstore.dao.TbProvinceDao;
import com.sysazo.tourstore.dao.TbStoreInfoDao;
import com.sysazo.tourstore.dao.TempOptionDao;
import com.sysazo.tourstore.register.RegisterActivity;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.GetTrackRequest;
import com.sysazo.tourstore.request.LoginRequest;
import com.sysazo.tourstore.service.SaveInfoService;
import com.sysazo.tourstore.util.ApkUtil;
import com.sysazo.tourstore.util.BaiduPushUtils;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.DeviceUuidFactory;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.IsStopService;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyAsyncTask;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.NiftyDialogUtils;
import com.sysazo.tourstore.util.Parameters;
import com.sysazo.tourstore.util.SettingsUtils;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.util.Utils;

import de.greenrobot.daoexample.tb_LastRequestTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

@SuppressLint("SimpleDateFormat")
public class LoginActivity extends RoboActivity
{
	/**
	 * Produces the yyyy-MM-dd HH:mm:ss timestamp saved to the last-request-time table in
	 * insertIntoOption.
	 */
	private SimpleDateFormat simpleFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final String TAG = "LoginActivity : ";
	DialogUtils dialogUtil;
	Dialog dialog;

	/**
	 * Set only in initUI, so it stays null on the already-logged-in path; the login flow's dialogs
	 * and requests use it as their context.
	 */
	private LoginActivity instance = null;

	private TbProvinceDao tbProvinceDao = null;
	private TbStoreInfoDao tbStoreInfoDao = null;
	private TbLastRequestTimeDao tbLastRequestTimeDao = null;

	@InjectView(R.id.et_password)
	EditText et_password;
	@InjectView(R.id.et_username)
	EditText et_username;
	@InjectView(R.id.tv_login)
	TextView btn_login;
	@InjectView(R.id.tv_register)
	TextView btn_register;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// A running TrajectoryService is stopped cooperatively, by raising the shared
		// IsStopService flag and interrupting its thread, before either branch below runs.
		if ((Utils
				.isServiceRunning(this,
						"com.sysazo.tourstore.service.TrajectoryService")))
		{
			IsStopService.isStop = true;
			IsStopService.thread.interrupt();
		}

		// The click handler and insertIntoOption use these DAOs, so they are created before initUI
		// can be reached.
		this.tbProvinceDao = new TbProvinceDao();
		this.tbStoreInfoDao = new TbStoreInfoDao();
		this.tbLastRequestTimeDao = new TbLastRequestTimeDao();
		// 已登录则直接跳转
		if (isLogined())
		{
			// The stored bind flag is reset to false before startWork registers with the push
			// service again; postResult in insertIntoOption repeats this same sequence.
			if (BaiduPushUtils.hasBind(LoginActivity.this))
			{
				BaiduPushUtils.setBind(LoginActivity.this, false);
			}
			Log.d("IndexActivity", "开始绑定百度推送");
			PushManager.startWork(LoginActivity.this,
					0, getResources().getString(
							R.string.apikey));

			this.getTrackInfo();
			// 跳转到首页
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking
			// another, and finish removes the login screen from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else
		{
			initUI();
		}
	}

	/**
	 * Only reached when no user is logged in; it runs after setContentView, so the injected views
	 * are already bound.
	 */
	protected void initUI()
	{
		instance = this;

		SettingsUtils.editUploadSettings(true);

		dialogUtil = new DialogUtils(instance);
		btn_login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				userName = et_username.getText().toString().trim();
				// A user name equal to the yunwei string skips login entirely and runs the
				// database copy and send path; the password is never read.
				if (getResources().getString(R.string.yunwei).equals(userName))
				{
					sendEmailToSysazo();
				} else
				{
					// The name is stored before validation, so even a rejected name is remembered
					// and shown again by onResume.
					UserInfoUtils.setLocalUserName(userName);
					final String password = et_password.getText().toString()
							.trim();

					LoginActivity.this.tbLastRequestTimeDao
							.getLastRequestTime(UserInfoUtils.getSeller_id()
									+ "");

					// Checks run in order user name, password, network, and only the first failing
					// one is reported; with both fields empty only the user name error appears.
					if (StringUtil.isEmpty(userName))
					{
						et_username.setError("用户名不能为空");
					} else if (StringUtil.isEmpty(password))
					{
						et_password.setError("密码不能为空");
					} else if (MyUtils.isNetworkAvailable(instance))
					{
						LoginRequest cmd = new LoginRequest(instance);
						cmd.username = userName;
						cmd.password = password;
						cmd.lastRequestTime = "";
						// The device UUID is sent as imei; the + "" turns a null UUID into the
						// text null rather than failing.
						String deviceId = new DeviceUuidFactory(instance)
								.getDeviceUuid() + "";
						cmd.imei = deviceId;

						cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback()
						{
							@Override
							public void onOkSuccess(Header[] headers,
									JSONObject conJsonObject)
							{
								Loger.e("success", conJsonObject.toString());
								Loger.toFile(
										Constants.logDir,
										"登录返回的所有信息：\n"
												+ conJsonObject.toString()
												+ "\n\n ", false);
								Gson gson = new Gson();
								UserInfo userInfo = gson.fromJson(
										conJsonObject.toString(),
										UserInfo.class);
								// saveUserInfo runs first because getTrackInfo, reached later
								// through insertIntoOption, reads the user and seller ids back
								// through UserInfoUtils.
								UserInfoUtils.saveUserInfo(userInfo);

								updateAuxiliaryInfo(userInfo.androidVersion);
								insertIntoOption(userInfo);

							}

							@Override
							public void onFailure(String errString)
							{
								Loger.e("fail", errString);
								if (StringUtil.isEmpty(errString))
								{
									NiftyDialogUtils
											.showGetServiceDataFailedNotification(instance);
								} else
								{
									NiftyDialogUtils
											.showGetServiceDataFailedNotification(
													instance, errString);
								}
								// The loading dialog was made non-cancelable when the request
								// started; it is made cancelable again before being closed so the
								// form can be used to retry.
								dialog.setCancelable(true);
								dialog.cancel();
							}
						});
						// The request starts and the loading dialog is shown right after;
						// setCancelable(false) keeps the user on it until a callback or postResult
						// closes it.
						cmd.startRequestWithoutAnimation();
						dialog = dialogUtil.showSquareLoadingDialog("正在登录..");
						dialog.setCancelable(false);

					} else
					{
						NiftyDialogUtils
								.showNoNetConnectionNotification(instance);
					}
				}
			}


		});

		btn_register.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Grey marks the register link as pressed; onResume restores the normal colour
				// when the user comes back.
				btn_register.setTextColor(0xff808080);
				startActivity(new Intent(instance, RegisterActivity.class));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Pre-fills the last user name saved by the click handler and moves focus to the password
		// field; an empty stored name leaves the form untouched.
		userName = UserInfoUtils.getLocalUserName();
		if (!StringUtil.isEmpty(userName))
		{
			et_username.setText(userName);
			et_password.requestFocus();
		}

		btn_register.setTextColor(0xff569987);
	}


	/**
	 * 存储返回的用户信息到数据库中，然后跳转到首页
	 * 
	 */
	private void insertIntoOption(final UserInfo userInfo)
	{
		// getInfoData writes the login data into the local tables, and postResult repeats the
		// logged-in start-up steps of onCreate, then closes the login dialog and finishes.
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.MyResponser()
		{

			@Override
			public Parameters preGetDatas()
			{
				Loger.e("login", "显示初始化信息提示框");
				if (dialog != null && dialogUtil != null)
				{
					// The dialog returned here is not kept; postResult closes the one held in the
					// dialog field.
					dialogUtil.showSquareLoadingDialog("登录成功，初始化数据中..");
				}

				return null;
			}

			@Override
			public void postResult(Object result)
			{
				if (BaiduPushUtils.hasBind(LoginActivity.this))
				{
					BaiduPushUtils.setBind(LoginActivity.this, false);
				}
				Log.d("IndexActivity", "开始绑定百度推送");
				PushManager.startWork(LoginActivity.this,
						0,
						getResources().getString(R.string.apikey));

				LoginActivity.this.getTrackInfo();

				Loger.e("login", "跳转到首页");
				// 跳转到首页
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				dialog.setCancelable(true);
				dialog.cancel();
				finish();

			}

			@Override
			public Object getInfoData(Parameters parameters)
			{
				Loger.e("login", "往数据库中添加信息");

				// A row with the current time and the seller id is written first, then the option,
				// store attribute, store and province data from the response.
				tb_LastRequestTime tb_LastRequestTime = new tb_LastRequestTime();
				tb_LastRequestTime.setRequestTime(simpleFormatter
						.format(Calendar.getInstance().getTime()));
				tb_LastRequestTime.setSeller_id(UserInfoUtils.getSeller_id() + "");
				LoginActivity.this.tbLastRequestTimeDao
						.addLastRequestTime(tb_LastRequestTime);

				TempOptionDao.batchUpdateOptionData(userInfo.option);
				TempOptionDao.batchUpdateStoreAttrs(userInfo.storeAttribute);
				tbStoreInfoDao.batchUpdateStoreDataNew(userInfo.store);
				tbProvinceDao.cacheProvince_City_Area(userInfo.province);

				return null;
			}
		});
		WeakReference<MyAsyncTask> wrTask = new WeakReference<MyAsyncTask>(
				task);
		wrTask.get().execute();
	}

	private boolean isLogined()
	{
		// -1 is treated as the no-user value; any other stored user id counts as logged in and
		// skips the form.
		if (UserInfoUtils.getUser_id() != (-1))
		{
			return true;
		}
		return false;
	}

	/**
	 * Back is ignored, so the login screen cannot be left by pressing back.
	 */
	@Override
	public void onBackPressed()
	{
		// do nothing
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
	/**
	 * Maps each known module name, compared ignoring case, to its own saved URL key; for example
	 * name Notify with path p saves p under url_notify, and names outside the four are skipped.
	 */
	private void updateAuxiliaryInfo(List<AuxiliaryInfo> androidVersion)
	{
		for (AuxiliaryInfo ai : androidVersion)
		{
			String name = ai.getName();
			String path = ai.getPath();
			if (name.equalsIgnoreCase("schedule"))
			{
				ApkUtil.saveApkURL("url_schedule", path);
			} else if (name.equalsIgnoreCase("addressbook"))
			{
				ApkUtil.saveApkURL("url_address_book", path);
			} else if (name.equalsIgnoreCase("information"))
			{
				ApkUtil.saveApkURL("url_news", path);
			} else if (name.equalsIgnoreCase("notify"))
			{
				ApkUtil.saveApkURL("url_notify", path);
			}
		}
	}

	private void sendEmailToSysazo()
	{
		try
		{
			// The app database file is copied to store at the external storage root, overwriting
			// any previous copy, and the send intent starts only if the source file exists.
			String oldPath = DemoApplication.getInstance().db.getPath();
			Loger.e("root", Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			String newPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/store";
			File oldFile = new File(oldPath);
			int bytesum = 0;
			int byteread = 0;
			if (oldFile.exists())
			{ // 文件存在时
				// Both streams are closed also when the copy fails.
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
						FileOutputStream fs = new FileOutputStream(newPath))
				{
					// Copies in 1444-byte chunks until read returns -1; bytesum totals the bytes
					// copied.
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1)
					{
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
				}

				File newFile = new File(newPath);
				Loger.e("newFile", newFile.getAbsolutePath());
				// The intent carries the recipients from the emails array resource, a subject and
				// the copied file as an attachment typed as binary data.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						getResources().getStringArray(R.array.emails));
				intent.putExtra(Intent.EXTRA_SUBJECT, "销售助理客户邮件反馈");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
				intent.setType("application/octet-stream");
				Intent.createChooser(intent, "选择文件");
				startActivity(intent);
			}
			Loger.e("copyDb", oldPath);
			Loger.e("copyDb", newPath);
		} catch (Exception e)
		{
			Loger.e("copyDb", "出错了:" + e.getMessage());
		}
	}


	/**
	 * 请求轨迹信息，成功后启动SaveInfoService
	 */
	private void getTrackInfo()
	{
		// Sends the stored user id and seller id with device_type 2; on success the reply's nested
		// fields are copied into LatLngInfo statics and SaveInfoService is started.
		final GetTrackRequest cmd = new GetTrackRequest(LoginActivity.this);
		cmd.user_id = String.valueOf(UserInfoUtils.getUser_id());
		cmd.seller_id = String.valueOf(UserInfoUtils.getSeller_id());
		cmd.device_type = "2";
		cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback()
		{
			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject)
			{
				Log.e("LoginconJsonObject", conJsonObject.toString());
				try
				{
					// All five values come from custom_content.otherParameter; if either level or
					// any key is missing, getJSONObject or getString throws, the catch logs it,
					// SaveInfoService is not started, and fields assigned before the throw keep
					// their new values.
					LatLngInfo.msg = conJsonObject
							.getJSONObject("custom_content")
							.getJSONObject("otherParameter").toString();
					LatLngInfo.id = conJsonObject
							.getJSONObject("custom_content")
							.getJSONObject("otherParameter")
							.getString("pushMsgId");
					LatLngInfo.seller_id = conJsonObject
							.getJSONObject("custom_content")
							.getJSONObject("otherParameter")
							.getString("seller_id");
					LatLngInfo.member_id = conJsonObject
							.getJSONObject("custom_content")
							.getJSONObject("otherParameter")
							.getString("member_id");
					LatLngInfo.track_id = conJsonObject
							.getJSONObject("custom_content")
							.getJSONObject("otherParameter").getString("id");
					// 开启SaveInfoService
					Intent service = new Intent(LoginActivity.this,
							SaveInfoService.class);
					startService(service);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errString)
			{
				Log.e("errString", errString);
				// On failure any running TrajectoryService is stopped the same way onCreate does
				// it, through the shared flag and a thread interrupt.
				if (Utils
						.isServiceRunning(LoginActivity.this,
								"com.sysazo.tourstore.service.TrajectoryService"))
				{
					IsStopService.isStop = true;
					Log.d("注销", IsStopService.isStop + "");
					IsStopService.thread.interrupt();
				}
				Log.e("errString", "服务未启动，不操作");
			}
		});
		cmd.startRequest();

	}

}
