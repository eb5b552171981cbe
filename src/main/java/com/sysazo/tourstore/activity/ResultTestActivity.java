/*
 * Shows in one text view the message and ids that LatLngInfo holds, separated by spaces; any field
 * never set appears as "null" from string concatenation.
 */
package com.sysazo.tourstore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.LatLngInfo;

public class ResultTestActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		TextView textView1= (TextView) findViewById(R.id.textView1);
		textView1.setText(""+LatLngInfo.msg+"   "+LatLngInfo.id+"   "+LatLngInfo.seller_id+"   "+LatLngInfo.member_id+"    "
				+LatLngInfo.track_id);
		
	}
}
