/*
 * POSTs user feedback with the type fixed at 2 and the email, contact and user id added to the
 * reflected parameters.
 */
package com.sysazo.tourstore.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

//用户反馈
public class FeedBackRequest extends BaseRequest {

    /**
     * Private, so reflection skips it; requestParams adds it by hand as "2".
     */
    private int type = 2;
    public String content;
    public String email;
    public String contact;
    public int user_id;

    public FeedBackRequest(Context context) {
        super(context);
    }

    @Override
    public String requestAbsoluteUrl() {
        return new StringBuilder().append(getBaseUrl())
                .append("Public/feedback/index").toString();
    }

    @Override
    public RequestParams requestParams() {
        // The base call collects the public fields, then this method appends the four entries
        // below.
        RequestParams requestParams = super.requestParams();

        requestParams.add("type", String.valueOf(type));
        requestParams.add("email", email);
        requestParams.add("contact", contact);
        // user_id is an int, so it is sent as its decimal text; an unset id gives "0".
        requestParams.add("user_id", String.valueOf(user_id));

        return requestParams;
    }

    @Override
    public String requestMethod() {
        return "POST";
    }

}
