/*
 * Runs a MyResponser through AsyncTask. The Parameters returned by preGetDatas are handed to
 * getInfoData, and getInfoData's result goes to postResult.
 */
package com.sysazo.tourstore.util;

import android.os.AsyncTask;

/**
 * AsyncTask 包装：preGetDatas 在主线程执行，getInfoData 在后台线程执行，postResult 在主线程接收结果。
 */
public class MyAsyncTask extends AsyncTask<Void, Void, Object> {

	public static interface MyResponser {
		public Parameters preGetDatas();

		public Object getInfoData(Parameters parameters);

		public void postResult(Object result);
	}

	private MyResponser responser;
	/**
	 * Written in onPreExecute and read only in doInBackground, which AsyncTask always runs
	 * afterwards.
	 */
	private Parameters parameters;

	public MyAsyncTask(MyResponser responser) {
		this.responser = responser;
	}

	@Override
	protected void onPreExecute() {
		parameters = responser.preGetDatas();
	}

	@Override
	protected Object doInBackground(Void... params) {
		return responser.getInfoData(parameters);
	}

	@Override
	protected void onPostExecute(Object result) {
		responser.postResult(result);
	}
}
