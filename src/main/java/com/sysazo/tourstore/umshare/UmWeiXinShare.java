/*
 * Shares a visit-store record to WeiXin friends and the WeiXin circle through the social SDK's
 * UMSocialService. The calls must come in order: init gets the controller, applies the config and
 * registers both WeiXin handlers. setShareContent builds one content object per platform and gives
 * both to the controller. openUMShare or startShare then shows the panel or shares directly, and
 * results come back through snsPostListener. startWeiXinShare runs these steps in order, and
 * updateShareStatus decides whether a server update must succeed before sharing starts.
 */
package com.sysazo.tourstore.umshare;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sysazo.tourstore.bean.RecordDetailHeaderInfo;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.UpdateShareStatueRequest;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.apache.http.Header;
import org.json.JSONObject;

public class UmWeiXinShare implements IUmShare {
	/**
	 * Null until init runs; setConfig, setShareContent, startShare and openUMShare all dereference
	 * it, so init must come first.
	 */
	private UMSocialService mController = null;
	private Activity activity = null;
	private Context context = null;
	/**
	 * Read by setConfig, so a change through setCacheValidStatus only takes effect on the next
	 * init or setConfig call.
	 */
	private boolean isCacheValid = true;
	private Utilty utilty = null;
	private WeiXinShareContent weiXinShareContent = null;
	private CircleShareContent circleShareContent = null;
	public UmWeiXinShare(Activity activity) {
		this.activity = activity;
		this.context = activity;
		utilty = new Utilty(context);
	}

	@Override
	public void init() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		setConfig();
		/* 添加微信好友分享平台 */
		String appId = utilty.getMetalValue("weixin_appid");
		String appKey = utilty.getMetalValue("weixin_appkey");
		Loger.e("tag", appId + " : " + appKey);
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appKey);
		wxHandler.addToSocialSDK();
		/* 添加微信朋友圈分享平台 */
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appKey);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	@Override
	public void setCacheValidStatus(boolean isValid) {
		isCacheValid = isValid;
	}

	@Override
	public void setConfig() {
		SocializeConfig config = mController.getConfig();
		// The panel offers only the two WeiXin platforms.
		config.setCacheValidStatus(isCacheValid);
		/* 设置显示的分享平台 */
		config.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 设置分享内容的参数
	 * 
	 * @param title
	 *            分享的标题
	 * @param targetUrl
	 *            分享后的网址
	 * @param appWebSite
	 *            app网址
	 * @param shareImageUrl
	 *            分享的图片
	 * @param shareMedia
	 *            分享的媒体
	 */
	@Override
	public void setShareContent(String title, String targetUrl,
			String appWebSite, String shareImageUrl, String shareMedia,
			String shareContext) {
		// Fresh objects on each call, so a part skipped because its argument is empty keeps no
		// value from an earlier share.
		weiXinShareContent = new WeiXinShareContent();
		circleShareContent = new CircleShareContent();
		// Each part is set only when its argument is non-null and non-empty. For example,
		// updateShareStatus passes appWebSite as null, which leaves it unset on both contents.
		if (title != null && !title.isEmpty()) {
			weiXinShareContent.setTitle(title);
			circleShareContent.setTitle(title);
		}

		if (targetUrl != null && !targetUrl.isEmpty()) {
			weiXinShareContent.setTargetUrl(targetUrl);
			circleShareContent.setTargetUrl(targetUrl);
		}

		if (appWebSite != null && !appWebSite.isEmpty()) {
			weiXinShareContent.setAppWebSite(appWebSite);
			circleShareContent.setAppWebSite(appWebSite);
		}

		if (shareImageUrl != null && !shareImageUrl.isEmpty()) {
			UMImage umImage = new UMImage(activity, shareImageUrl);
			weiXinShareContent.setShareImage(umImage);
			circleShareContent.setShareImage(umImage);
		}

		if (shareContext != null && !shareContext.isEmpty()) {
			weiXinShareContent.setShareContent(shareContext);
			// For the circle, the text also replaces the title set above: with title A and text B,
			// the circle content carries B as its title while the friends content keeps A.
			circleShareContent.setTitle(shareContext);
			circleShareContent.setShareContent(shareContext);
		}
		mController.setShareMedia(weiXinShareContent);
		mController.setShareMedia(circleShareContent);
	}

	/**
	 * 直接进行某项分享
	 * 
	 * @param platform
	 *            分享的平台
	 */
	@Override
	public void startShare(SHARE_MEDIA platform) {
		// Skips the panel and shares straight to the given platform, reporting through
		// snsPostListener.
		mController.directShare(context, platform, snsPostListener);
	}

	/**
	 * 打开分享面板
	 */
	@Override
	public void openUMShare(boolean ifRemoveQzone) {
		mController.openShare(activity, snsPostListener);
	}

	// 设置分享监听器
	private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// Only code 200 counts as success; any other code shows the failure toast.
			if (eCode == 200) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "分享失败 ", Toast.LENGTH_LONG).show();
			}
			// The listener removes itself from the controller after each result, whether the share
			// succeeded or failed.
			mController.unregisterListener(snsPostListener);
		}
	};

	/**
	 * 分享时常用的方法
	 */
	public void startWeiXinShare(String title, String targetUrl,
			String appWebSite, String shareImageUrl, String shareMediaUrl,
			String shareContext) {
		// init runs on every call, so the controller and both handlers are set up again before the
		// content is set and the panel opens.
		init();// 初始化设置
		setShareContent(title, targetUrl, appWebSite, shareImageUrl,
				shareMediaUrl, shareContext);// 设置分享的内容
		openUMShare(false);// 打开分享面板
	}

	/**
	 * 更新分享状态
	 */
	public void updateShareStatus(final RecordDetailHeaderInfo info) {
		final String shareStatus = info.getShare();
		// Only a status of exactly "0" sends UpdateShareStatueRequest first and shares from
		// onOkSuccess; null, empty, "1" or any other value opens the share panel at once.
		if (StringUtil.isEmpty(shareStatus) || !"0".equals(shareStatus)) {
			// With id 42 the link is SHARE_URL followed by 42; the text is the store name, a
			// full-width comma, the user name, then SHARE_CONTENT.
			String targetUrl = Constants.SHARE_URL + info.getId();
			String shareContext = info.getStore_name() + "，"
					+ info.getUsername() + Constants.SHARE_CONTENT;
			startWeiXinShare(info.getStore_name(), targetUrl, null,
					Constants.SHARE_LOGO, null, shareContext);
		} else {
			UpdateShareStatueRequest updateShareStatueRequest = new UpdateShareStatueRequest(
					activity);
			updateShareStatueRequest.seller_id = info.getSeller_id();
			updateShareStatueRequest.user_id = info.getUser_id();
			updateShareStatueRequest.visitstore_id = info.getId();
			updateShareStatueRequest.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {
				@Override
				public void onOkSuccess(Header[] headers,
						JSONObject conJsonObject) {
					String targetUrl = Constants.SHARE_URL + info.getId();
					String shareContext = info.getStore_name() + "，"
							+ info.getUsername() + Constants.SHARE_CONTENT;
					startWeiXinShare(info.getStore_name(), targetUrl, null,
							Constants.SHARE_LOGO, null, shareContext);
				}

				@Override
				public void onFailure(String errString) {
					// On failure nothing is shared; only the error text is shown.
					Toast.makeText(activity, "failed : " + errString,
							Toast.LENGTH_SHORT).show();
				}
			});
			updateShareStatueRequest.startRequest();
		}
	}
}
