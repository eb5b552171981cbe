/*
 * Bottom-tab screen with three tabs, each backed by a fragment created once along with the
 * activity. A tap on a tab row calls selectTab. selectTab recolours the tab icons and labels
 * through showIcons and swaps the visible fragment through switchContent. A fragment is added to
 * the container the first time it is shown; after that it is only hidden and shown, so each keeps
 * its view state while the activity lives. Tab 1 starts selected, and tapping it also reloads its
 * data through TabFragment1.initData.
 */
package com.sysazo.tourstore;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.fragments.GeneralFragment;
import com.sysazo.tourstore.fragments.TabFragment1;
import com.sysazo.tourstore.fragments.TabFragment2;
import com.sysazo.tourstore.fragments.TabFragment3;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class MainActivity extends RoboFragmentActivity {
	private static final long serialVersionUID = -3522803409511219322L;
	@InjectView(R.id.tab_1)
	private LinearLayout ll_tab_1;
	@InjectView(R.id.tab_2)
	private LinearLayout ll_tab_2;
	@InjectView(R.id.tab_3)
	private LinearLayout ll_tab_3;
	@InjectView(R.id.iv_tab_1)
	private ImageView iv_tab_1;
	@InjectView(R.id.iv_tab_2)
	private ImageView iv_tab_2;
	@InjectView(R.id.iv_tab_3)
	private ImageView iv_tab_3;
	@InjectView(R.id.tv_tab_1)
	private TextView tv_tab_1;
	@InjectView(R.id.tv_tab_2)
	private TextView tv_tab_2;
	@InjectView(R.id.tv_tab_3)
	private TextView tv_tab_3;
	/**
	 * The fragment currently shown. It is null until the first switchContent call in initUI.
	 */
	private GeneralFragment mFragment;
	/**
	 * The three tab fragments are reused for the activity's whole life. switchContent compares
	 * them by reference to decide what to do.
	 */
	private GeneralFragment tab1 = new TabFragment1();
	private GeneralFragment tab2 = new TabFragment2();
	private GeneralFragment tab3 = new TabFragment3();
	private MainActivity instance;
	private static String TAG = "MainActivity : ";
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tour_store);
		initUI();
	}
	
	protected void initUI() {
		// resources must be set before showIcons runs, because showIcons reads colours from it.
		resources = getResources();
		switchContent(tab1);
		showIcons(1);
		instance = this;
		ll_tab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(tab1 !=null){
						// The cast holds because tab1 is only ever assigned a TabFragment1.
						// Changing tab1 to another fragment type would make this line throw.
						TabFragment1 tab = (TabFragment1)tab1;
						tab.initData();
					}
					// The data reload happens before the switch, even when tab 1 is already
					// showing.
					selectTab(1);
			}
		});
		ll_tab_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(2);
			}
		});
		ll_tab_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(3);
			}
		});
	}
	
	/**
	 * Values other than 1, 2 or 3 match no case and change nothing.
	 */
	public void selectTab(int idx) {
		switch (idx) {
			case 1:
				showIcons(1);
				switchContent(tab1);
				break;
			case 2:
				showIcons(2);
				switchContent(tab2);
				break;
			case 3:
				showIcons(3);
				switchContent(tab3);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void switchContent(GeneralFragment to) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// On the first call nothing is showing yet, so the fragment is simply added.
		if (mFragment == null) {
			ft.add(R.id.main_fragmet, to).commit();
		} else if (mFragment != to) {
			if (!to.isAdded()) { // 先判断是否被add过
				ft.hide(mFragment).add(R.id.main_fragmet, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.hide(mFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
		mFragment = to;
	}
	
	/**
	 * Each case sets all three icons and all three labels, so only the chosen tab looks selected.
	 * Any other value leaves the previous look.
	 */
	private void showIcons(int select_idx){
		switch (select_idx) {
		case 1:
			iv_tab_1.setBackgroundResource(R.drawable.icon_foot_hover);
			iv_tab_2.setBackgroundResource(R.drawable.icon_shop_list);
			iv_tab_3.setBackgroundResource(R.drawable.icon_find);
			tv_tab_1.setTextColor(resources.getColor(R.color.bottom_tab_selected));
			tv_tab_2.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			tv_tab_3.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			break;
		case 2:
			iv_tab_1.setBackgroundResource(R.drawable.icon_foot);
			iv_tab_2.setBackgroundResource(R.drawable.icon_shop_list_hover);
			iv_tab_3.setBackgroundResource(R.drawable.icon_find);
			tv_tab_1.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			tv_tab_2.setTextColor(resources.getColor(R.color.bottom_tab_selected));
			tv_tab_3.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			break;
		case 3:
			iv_tab_1.setBackgroundResource(R.drawable.icon_foot);
			iv_tab_2.setBackgroundResource(R.drawable.icon_shop_list);
			iv_tab_3.setBackgroundResource(R.drawable.icon_find_hover);
			tv_tab_1.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			tv_tab_2.setTextColor(resources.getColor(R.color.bottom_tab_no_selected));
			tv_tab_3.setTextColor(resources.getColor(R.color.bottom_tab_selected));
			break;
		}
	
	}
}
