/*
 * Builds a full-width sheet at the bottom of the screen as an Android Dialog, with every view
 * created in code. builder() must run first, because it creates the dialog, the title row and the
 * item container that every other method uses; calling them before it throws NullPointerException.
 * Each setter returns this so calls can chain, and show() ends the chain.
 */
package com.sysazo.tourstore.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet at the bottom of the screen: an optional title, one row per added item and a
 * cancel row. Items are numbered from 1 in the order added; a tap calls the item's listener with
 * its number and closes the sheet.
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Last number handed out by addSheetItem. builder() does not reset it, so a second builder()
	 * on the same instance keeps counting from where the first sheet stopped.
	 */
	private int itemCount = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);

		// The title row is created empty and stays GONE, so a sheet without setTitle shows no
		// blank gap above the items.
		txt_title = createRow("", Color.GRAY);
		txt_title.setVisibility(View.GONE);
		view.addView(txt_title);

		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		view.addView(lLayout_content);

		TextView txt_cancel = createRow("取消", Color.BLACK);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.addView(txt_cancel);

		dialog = new Dialog(context);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// Bottom gravity plus a MATCH_PARENT width on the window itself put the sheet across the
		// whole width at the foot of the screen. The params given to setContentView only size the
		// content inside the window.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Captured for each row when it is added, so with three items the rows report 1, 2 and 3
		// whatever order they are tapped in.
		final int which = ++itemCount;
		TextView item = createRow(strItem, Color.parseColor(color.getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView createRow(String text, int textColor) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(textColor);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		// Turns 14 dp into pixels and drops the fraction, e.g. 28 px at density 2.0.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
