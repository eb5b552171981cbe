/*
 * A two-button confirm dialog. The constructor inflates the message layout and stores the title,
 * text and callback. onCreate puts that view inside the frame layout and wires both buttons. OK
 * runs the callback and then closes the dialog, while cancel only closes it.
 */
package com.sysazo.tourstore.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.R;

public class MyAlertDialog extends AlertDialog implements android.view.View.OnClickListener{

	private Context mContext;
	private View mContentView;
	private String mTitle;
	private TextView tv;
	private ClickCallback callback;
	private String msg;
	
	
	public MyAlertDialog(Context context,String title,String msg,ClickCallback clickCallback) {
		super(context);
		mContext=context;
		mTitle=title;
		// The layout is inflated with no parent so that onCreate can later add it into
		// d_ll_center.
		mContentView=LayoutInflater.from(mContext).inflate(R.layout.my_alert_txt, null);
		this.callback=clickCallback;
		this.msg=msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datetime_dialog);
		TextView tv_title=(TextView) findViewById(R.id.d_tv_title);
		tv_title.setText(mTitle);
		LinearLayout ll=(LinearLayout) findViewById(R.id.d_ll_center);
		ll.addView(mContentView);
		
		findViewById(R.id.d_tv_ok).setOnClickListener(this);
		findViewById(R.id.d_tv_cancel).setOnClickListener(this);
		
		// The message TextView belongs to the inflated content view, so it is found there and not
		// through the dialog's findViewById.
		tv = (TextView) mContentView.findViewById(R.id.al_tv_txt);
		tv.setText(msg);
	}

	public interface ClickCallback {
		void onOkCallBack();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.d_tv_ok:
			// The callback runs before the dialog closes, and a null callback throws here.
			callback.onOkCallBack();
			cancel();
			break;
		case R.id.d_tv_cancel:
			cancel();
			break;
		}
	}

	
}
