/*
 * Lighter variant of BaseRequest with the same envelope parsing and reflective parameters, but
 * without a progress dialog, canCancel or audio download. The JSON handler passes ret 1 responses
 * to the HttpCmdCallback only when content is a JSON object. Its start methods hand the request to
 * HttpManager without any UI. The download handler forwards the raw body to the
 * HttpDownloadCallback on success and on failure.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.managers.HttpManager;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.StringUtil;

import java.lang.reflect.Field;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest1 {

	/**
	 * Taken from BaseRequest at class load, so both base classes build URLs from the same root.
	 */
	private final static String base_url = BaseRequest.getBaseUrl();

	public boolean defaultDialogSwitch = true;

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

	private final String CONTENT = "content";

	private HttpCmdCallback httpCmdCallback;

	private HttpDownloadCallback downCallback;

	protected AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {

			// With no HttpCmdCallback set, the body is neither parsed nor logged.
			if (httpCmdCallback != null) {
				String tempContent = body != null ? new String(body) : "";
				Loger.e("http:", tempContent);

				try {
					JSONObject jsonObject = new JSONObject(tempContent);
					int ret = jsonObject.getJSONObject("status").getInt("ret");

					if (ret == 1) {
							// Content must be a JSON object here: an empty array, a string or a
							// missing field throws, and the catch reports it through onFailure,
							// unlike BaseRequest's placeholder for "[]".
							JSONObject contentJsonObject = jsonObject
									.getJSONObject(CONTENT);
							insideParserData(headers, contentJsonObject);
					} else {
						if (ret == 5) {
							// ret 5 calls neither callback method.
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

			// The flag has no effect on failure in this class, so no toast is shown.
			if (defaultDialogSwitch) {
			}

			// With no body the callback receives the literal text "null".
			String tempContent = "null";

			if (body != null) {
				tempContent = new String(body);
			}

			if (httpCmdCallback != null) {
				httpCmdCallback.onFailure(tempContent);
			}
		}
	};

	protected BinaryHttpResponseHandler downloadResponseHandler = new BinaryHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {

			if (downCallback != null) {
				// The body is passed as is, even when null, with true on success and false on
				// failure.
				downCallback.downloaded(body, true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable error) {

			if (downCallback != null) {
				downCallback.downloaded(body, false);
			}
		}
	};

	/**
	 * Only stores the Context, which is used for re-login on ret 5; no dialog is created.
	 */
	public BaseRequest1(Context context) {
		mContext = context;
	}

	/**
	 * 请求联网
	 */
	public void startRequest() {
		// Resets the static IsFromService flag before sending; otherwise the same as
		// startRequestWithoutAnimation.
		if (IsFromService) {
			IsFromService = false;
		}

		HttpManager.getInstance().parserRequest(this);
	}

	/**
	 * 请求联网,没有动画
	 */
	public void startRequestWithoutAnimation() {
		// This class shows no loading dialog, so the request is sent whatever defaultDialogSwitch says.
		HttpManager.getInstance().parserRequest(this);
	}

	/**
	 * 下载请求联网
	 */
	public void startDownloadRequest() {
		HttpManager.getInstance().parserDownloadRequest(this);
	}

	public abstract String requestAbsoluteUrl();

	/**
	 * 请求方式 ：POST GET
	 */
	public abstract String requestMethod();

	public static String getBaseUrl() {
		return base_url;
	}

	/**
	 * 请求参数
	 */
	public RequestParams requestParams() {
		RequestParams requestParams = new RequestParams();
		try {
			Class<?> temp = this.getClass();
			Field[] fb = temp.getFields();

			for (int i = 0; i < fb.length; i++) {
				Field f = temp.getField(fb[i].getName());

				// Skips the names of non-parameter fields; every other public field is read as a
				// String and sent only if it is non-empty.
				if ("progressDialog".equals(fb[i].getName())
						|| "defaultDialogSwitch".equals(fb[i].getName())) {
					continue;
				}

				f.setAccessible(true);
				String value = (String) f.get(this);// 得到此属性的值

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

	public AsyncHttpResponseHandler getAsyncHttpResponseHandler() {
		return asyncHttpResponseHandler;
	}

	public BinaryHttpResponseHandler getDownloadResponseHandler() {
		return downloadResponseHandler;
	}

	public void setHttpCmdCallback(HttpCmdCallback httpCmdCallback) {
		this.httpCmdCallback = httpCmdCallback;
	}

	public void setHttpDownloadCallback(HttpDownloadCallback downCallback) {
		this.downCallback = downCallback;
	}

	/**
	 * Protected hook between envelope parsing and the caller; onSuccess checks httpCmdCallback for
	 * null before reaching it.
	 */
	protected void insideParserData(Header[] headers, JSONObject jsonObject) {
		httpCmdCallback.onOkSuccess(headers, jsonObject);
	}

}
