/*
 * Keeps one process-wide AsyncHttpClient whose cookies are stored in a PersistentCookieStore built
 * on the application instance, so session cookies carry over between requests. Each parser method
 * takes a request object, logs its absolute URL, adds client_type, version and sid to that
 * request's own params, and sends it. A requestMethod equal to "GET", ignoring case, becomes a
 * GET, and any other value becomes a POST. The variants differ only in the request type they
 * accept and in which of the request's response handlers receives the reply.
 */
package com.sysazo.tourstore.managers;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.BaseRequest1;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.UserInfoUtils;

public class HttpManager {

	/**
	 * Created lazily on the first getInstance call, under the mInstanceSync lock.
	 */
	private static HttpManager httpManager;
	private static final Object mInstanceSync = new Object();
	private AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * The null check and the construction both happen inside the lock, so two threads calling at
	 * once still get a single client and cookie store.
	 */
	public static HttpManager getInstance() {
		synchronized (mInstanceSync) {
			if (httpManager == null) {
				httpManager = new HttpManager();
			}
		}
		return httpManager;
	}

	private HttpManager() {
		// DemoApplication.getInstance must already return the application when the manager is
		// first requested, since the cookie store is built on it.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(DemoApplication.getInstance());
		client.setCookieStore(myCookieStore);
	}

	/**
	 * The client's get and post return at once; the reply is delivered later to the given handler,
	 * not to the caller.
	 */
	private void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	private void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
	
	public void parserRequest(BaseRequest baseRequest) {
		Loger.i("httpUrl", baseRequest.requestAbsoluteUrl());
		RequestParams params = baseRequest.requestParams();
		String method=baseRequest.requestMethod();
		// These three values go on every request sent through this class, on top of whatever
		// params the request object built itself.
		params.add("client_type", "android");
		params.add("version", Constants.version);
		params.add("sid",UserInfoUtils.getSid());
		// requestMethod must not be null here; "get" and "Get" also select GET, while "PUT" or
		// "DELETE" would still be sent as POST.
		if (method.equalsIgnoreCase("GET")) {
			get(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAsyncHttpResponseHandler());
		} else {
			post(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAsyncHttpResponseHandler());
		}
	}
	
	/**
	 * Same steps as the BaseRequest overload, for requests of type BaseRequest1.
	 */
	public void parserRequest(BaseRequest1 baseRequest) {
		Loger.i("httpUrl", baseRequest.requestAbsoluteUrl());
		RequestParams params = baseRequest.requestParams();
		String method=baseRequest.requestMethod();
		params.add("client_type", "android");
		params.add("version", Constants.version);
		params.add("sid",UserInfoUtils.getSid());
		if (method.equalsIgnoreCase("GET")) {
			get(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAsyncHttpResponseHandler());
		} else {
			post(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAsyncHttpResponseHandler());
		}
	}
	
	/**
	 * Same parameter and method handling, but the reply goes to the request's download handler
	 * instead of its regular one.
	 */
	public void parserDownloadRequest(BaseRequest baseRequest) {
		Loger.i("httpUrl", baseRequest.requestAbsoluteUrl());
		String method=baseRequest.requestMethod();
		RequestParams params = baseRequest.requestParams();
		params.add("client_type", "android");
		params.add("version", Constants.version);
		params.add("sid",UserInfoUtils.getSid());
		if (method.equalsIgnoreCase("GET")) {
			get(baseRequest.requestAbsoluteUrl(), params, baseRequest.getDownloadResponseHandler());
		} else {
			post(baseRequest.requestAbsoluteUrl(), params, baseRequest.getDownloadResponseHandler());
		}
	}
	
	/**
	 * Audio variant: the reply goes to the request's audio handler.
	 */
	public void parserDownloadAudioRequest(BaseRequest baseRequest) {
		Loger.i("httpUrl", baseRequest.requestAbsoluteUrl());
		String method=baseRequest.requestMethod();
		RequestParams params = baseRequest.requestParams();
		params.add("client_type", "android");
		params.add("version", Constants.version);
		params.add("sid",UserInfoUtils.getSid());
		if (method.equalsIgnoreCase("GET")) {
			get(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAudioResponseHandler());
		} else {
			post(baseRequest.requestAbsoluteUrl(), params, baseRequest.getAudioResponseHandler());
		}
	}
	
	/**
	 * Download variant for BaseRequest1, again routed to the download handler.
	 */
	public void parserDownloadRequest(BaseRequest1 baseRequest) {
		Loger.i("httpUrl", baseRequest.requestAbsoluteUrl());
		String method=baseRequest.requestMethod();
		RequestParams params = baseRequest.requestParams();
		params.add("client_type", "android");
		params.add("version", Constants.version);
		params.add("sid",UserInfoUtils.getSid());
		if (method.equalsIgnoreCase("GET")) {
			get(baseRequest.requestAbsoluteUrl(), params, baseRequest.getDownloadResponseHandler());
		} else {
			post(baseRequest.requestAbsoluteUrl(), params, baseRequest.getDownloadResponseHandler());
		}
	}
}
