/*
 * Common base for screens that have a top navigation bar. After setContentView, a subclass calls
 * init to set the title, show or hide the left and right areas, and route their clicks to
 * leftOnclickEvent and rightOnclickEvent, which subclasses can override. The base also reports
 * page views and sessions to the Umeng analytics agent on resume and pause. Subclass layouts must
 * contain the bar's view ids so the injected fields can be filled.
 */
package com.sysazo.tourstore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public abstract class BaseActivity extends RoboActivity {
    @InjectView(R.id.tv_nav_title)
    public TextView tv_title;

    @InjectView(R.id.tv_nav_left)
    public TextView tv_left;

    @InjectView(R.id.tv_nav_right)
    public TextView tv_right;

    @InjectView(R.id.iv_index_title)
    public ImageView iv_index_title;

    @InjectView(R.id.iv_drawableRight)
    public ImageView iv_drawableRight;


    @InjectView(R.id.ll_nav_left)
    public LinearLayout ll_nav_left;

    @InjectView(R.id.ll_nav_right)
    public LinearLayout ll_nav_right;
    
	protected String empty = "";

    protected abstract void initUI();

    protected abstract void initData();

    /**
     * Must run after setContentView, because the injected bar views are not filled before then.
     * The left area uses INVISIBLE, so its space is kept.
     */
    protected void init(String NavTitle, String rightTitle, boolean isShowLeft) {
        ll_nav_left.setVisibility(isShowLeft ? View.VISIBLE : View.INVISIBLE);
        if (StringUtil.isEmpty(rightTitle)) {
            // Only tv_right is hidden. ll_nav_right keeps its click listener, so taps on it still
            // reach rightOnclickEvent.
            tv_right.setVisibility(View.INVISIBLE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightTitle);
        }
        tv_title.setText(NavTitle);
        setListener();
    }

    public void setListener() {
        ll_nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftOnclickEvent();
            }
        });
        ll_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightOnclickEvent();
            }
        });
    }

    /**
     * By default the left action closes the screen.
     */
    public void leftOnclickEvent() {
        finish();
    }

    /**
     * Empty by default. Subclasses that show a right button override it.
     */
    public void rightOnclickEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each screen reports its own class name. onPageStart here is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same simple class name as onResume, so each page start and end pair carries
        // matching names.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
