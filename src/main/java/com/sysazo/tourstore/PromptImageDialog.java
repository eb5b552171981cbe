/*
 * Full-screen hint overlay. Tapping the image or pressing back finishes the activity and sets
 * fade_in and fade_out as the transition.
 */
package com.sysazo.tourstore;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 功能提示蒙层相关的Activity
 */
public class PromptImageDialog extends RoboActivity {
	
	@InjectView(R.id.iv_prompt)
	private ImageView iv_prompt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prompt_image);
		iv_prompt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitPromptImageDialog();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 关闭提示界面.
	 */
	private void exitPromptImageDialog() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already finished the activity. This call finishes again and
		// applies the fade transition.
		exitPromptImageDialog();
	}
}
