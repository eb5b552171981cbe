/*
 * Base for the app's API requests: each subclass supplies a URL and an HTTP method, and its public
 * String fields become the request parameters. A start method may show a loading dialog, then
 * passes the request to HttpManager, which gets one of the three response handlers here. The JSON
 * handler unwraps an envelope with a status object and a content field and routes the result to
 * the HttpCmdCallback. The byte and file handlers report to their own download callbacks.
 * progressDialog, canCancel and defaultDialogSwitch are shared by the start methods and the
 * handlers.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.managers.HttpManager;
import com.sysazo.tourstore.util.DialogUtils;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest {

	/**
	 * Read once at class load from the system property tourstore.base_url, falling back to the
	 * default; every subclass URL is this value plus a path.
	 */
	private final static String base_url = System.getProperty("tourstore.base_url", "https://api.shop.example/Api/");

	public DialogUtils progressDialog;

	/**
	 * When true, the start methods show the loading dialog and a network failure shows a toast;
	 * subclasses set it to false in their constructors to do neither.
	 */
	public boolean defaultDialogSwitch = true;

	// canCancel用于标识在请求结束时，进度条dialog是否可以取消
	public boolean canCancel = true;

	private static boolean IsFromService = false;

	private Context mContext;

	/**
	 * 请求回调接口
	 */

	public interface HttpCmdCallback {
		public void onOkSuccess(Header[] headers, JSONObject jsonObject);

		public void onFailure(String errString);
	}

	/**
	 * 下载回调接口
	 */

	public interface HttpDownloadCallback {
		public void downloaded(byte[] data, boolean isSuccess);
	}

	public interface AudioDownloadCallback {
		public void downloaded(File audioFile, boolean isSuccess);
	}

	private final String CONTENT = "content";

	private HttpCmdCallback httpCmdCallback;

	private HttpDownloadCallback downCallback;

	private AudioDownloadCallback audioCallback;

	/**
	 * Parses the envelope as {"status":{"ret":n,"msg":...},"content":...}; ret 1 is success, ret 5
	 * triggers re-login, and any other ret sends status.msg to onFailure.
	 */
	protected AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			if (canCancel) {
				progressDialog.cancelLoadingDialog();
			}

			// With no HttpCmdCallback set, the body is neither parsed nor logged.
			if (httpCmdCallback != null) {
				// A null body becomes "", which the JSONObject constructor rejects, so the catch
				// below reports the exception text through onFailure.
				String tempContent = body != null ? new String(body) : "";
				Loger.e("http:", tempContent);

				try {
					JSONObject jsonObject = new JSONObject(tempContent);
					int ret = jsonObject.getJSONObject("status").getInt("ret");

					if (ret == 1) {
						// getString throws if "content" is absent, so a missing field also ends in
						// onFailure rather than in the placeholder branch.
						if (jsonObject.getString(CONTENT) != null
								&& !jsonObject.getString(CONTENT).isEmpty()) {
							String contentJsonObject = jsonObject
									.getString(CONTENT);
							// An empty array cannot be parsed as a JSONObject, so it becomes
							// {"content": placeholder}; for example "content":"[]" yields
							// onOkSuccess with that placeholder object.
							if(contentJsonObject.equals("[]")){
								insideParserData(headers, new JSONObject().put(CONTENT, "空信息"));
							}else{
							// Any other content must be a JSON object; a non-empty array or a
							// plain string throws and is reported through onFailure.
							insideParserData(headers, new JSONObject(
									contentJsonObject));
							}
						} else {
							insideParserData(headers, new JSONObject().put(
									CONTENT, "空信息"));
						}
					} else {
						if (ret == 5) {
							// ret 5 calls neither callback method, so the caller hears nothing
							// back for that response.
							MyUtils.reLogin(mContext);
						} else {
							String errorString = jsonObject.getJSONObject(
									"status").getString("msg");
							if (httpCmdCallback != null) {
								httpCmdCallback.onFailure(errorString);
							}
						}
					}
				} catch (JSONException e) {
					if (httpCmdCallback != null) {
						httpCmdCallback.onFailure(e.toString());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable error) {
			if (canCancel) {
				progressDialog.cancelLoadingDialog();
			}

			if (defaultDialogSwitch) {
				progressDialog.showShortToast("请检查网络连接..");
			}

			// With no body the callback receives the literal text "null", not a null reference.
			String tempContent = "null";

			if (body != null) {
				tempContent = new String(body);
			}

			if (httpCmdCallback != null) {
				httpCmdCallback.onFailure(tempContent);
			}
		}
	};

	/**
	 * Same dialog handling as the JSON handler, but the raw bytes go to the HttpDownloadCallback
	 * without parsing.
	 */
	protected BinaryHttpResponseHandler downloadResponseHandler = new BinaryHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			if (canCancel) {
				progressDialog.cancelLoadingDialog();
			}

			Loger.e("BinaryHttp:", "onSuccess");

			// A null body on success calls no callback; a failure always reaches it, body or not.
			if (downCallback != null) {
				if (body != null) {
					String tempContent = new String(body);
					Loger.e("http:", tempContent);
					downCallback.downloaded(body, true);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable error) {
			if (canCancel) {
				progressDialog.cancelLoadingDialog();
			}
			Loger.e("BinaryHttp:", "onFailure");
			if (downCallback != null) {
				if (body != null) {
					String tempContent = new String(body);
					Loger.e("http:", tempContent);

				}
				downCallback.downloaded(body, false);
			}

		}

	};

	protected FileAsyncHttpResponseHandler audioResponseHandler;

	/**
	 * The file handler needs a Context, so it is built here rather than as a field initializer;
	 * progressDialog is still null at this point, so a new DialogUtils is always made.
	 */
	public BaseRequest(Context context) {
		mContext = context;
		initFileAsyncHttpResponseHandler(context);
		if (progressDialog == null)
			progressDialog = new DialogUtils(context);
	}

	/**
	 * 请求联网
	 */
	public void startRequest() {
		// Unlike the other start methods, this one never shows the loading dialog; it only resets
		// the static IsFromService flag.
		if (IsFromService) {
			IsFromService = false;
		}

		HttpManager.getInstance().parserRequest(this);
	}

	/**
	 * 请求联网,没有动画
	 */
	public void startRequestWithoutAnimation() {
		if (defaultDialogSwitch) {
			progressDialog.showSquareLoadingDialog("");
		}

		HttpManager.getInstance().parserRequest(this);
	}

	/**
	 * 下载请求联网
	 */
	public void startDownloadRequest() {
		if (defaultDialogSwitch) {
			progressDialog.showSquareLoadingDialog("");
		}

		HttpManager.getInstance().parserDownloadRequest(this);
	}

	public void startDownloadAudioRequest() {
		if (defaultDialogSwitch) {
			progressDialog.showSquareLoadingDialog("");
		}

		HttpManager.getInstance().parserDownloadAudioRequest(this);
	}

	public abstract String requestAbsoluteUrl();

	/**
	 * 请求方式 ：POST GET
	 */
	public abstract String requestMethod();

	public static String getBaseUrl() {
		return base_url;
	}

	public static String getShareUrl() {
		// Strips the "Api/" segment, so a base URL ending in ".../Api/" gives the root of the same
		// host.
		return base_url.replace("Api/", "");
	}

	/**
	 * 请求参数
	 */
	public RequestParams requestParams() {
		// Collects every public field, inherited ones included, through reflection, so a subclass
		// declares a parameter just by declaring a public String field.
		RequestParams requestParams = new RequestParams();
		try {
			Class<?> temp = this.getClass();
			Field[] fb = temp.getFields();

			for (int i = 0; i < fb.length; i++) {
				Field f = temp.getField(fb[i].getName());

				// These are BaseRequest's own public fields, which would otherwise be read like
				// parameters.
				if ("progressDialog".equals(fb[i].getName())
						|| "canCancel".equals(fb[i].getName())
						|| "defaultDialogSwitch".equals(fb[i].getName())) {
					continue;
				}

				f.setAccessible(true);
				// Each remaining field is read as a String; if a read or cast throws, the catch
				// logs it and returns the parameters gathered so far.
				String value = (String) f.get(this);// 得到此属性的值

				// Null or empty values are left out, so an unset field sends no key at all.
				if (StringUtil.isEmpty(value)) {
					continue;
				}

				requestParams.add(fb[i].getName(), value);
			}
		} catch (Exception e) {
			Loger.e(getClass(), e.toString());
		}

		return requestParams;
	}

	private void initFileAsyncHttpResponseHandler(Context context) {
		// Both methods call the AudioDownloadCallback only when the file is non-null, with true on
		// success and false on failure.
		audioResponseHandler = new FileAsyncHttpResponseHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Loger.e("FileAsyncHttp:", "onSuccess");
				if (audioCallback != null) {
					if (file != null) {

						audioCallback.downloaded(file, true);

					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, File file) {
				Loger.e("FileAsyncHttp:", "onFailure");
				if (audioCallback != null) {
					if (file != null) {

						audioCallback.downloaded(file, false);

					}
				}
			}
		};

	}

	public AsyncHttpResponseHandler getAsyncHttpResponseHandler() {
		return asyncHttpResponseHandler;
	}

	public BinaryHttpResponseHandler getDownloadResponseHandler() {
		return downloadResponseHandler;
	}

	public FileAsyncHttpResponseHandler getAudioResponseHandler() {
		return audioResponseHandler;
	}

	public void setHttpCmdCallback(HttpCmdCallback httpCmdCallback) {
		this.httpCmdCallback = httpCmdCallback;
	}

	public void setHttpDownloadCallback(HttpDownloadCallback downCallback) {
		this.downCallback = downCallback;
	}

	public void setAudioCallback(AudioDownloadCallback audioCallback) {
		this.audioCallback = audioCallback;
	}

	/**
	 * Protected hook between the envelope parsing and the caller; it assumes httpCmdCallback is
	 * set, which onSuccess checks before calling it.
	 */
	protected void insideParserData(Header[] headers, JSONObject jsonObject) {
		httpCmdCallback.onOkSuccess(headers, jsonObject);
	}

}
