/*
 * Shows a cancelable dialog anchored to the bottom of the screen, listing consecutive integers
 * from min to max through Diaolog_Adapter. Tapping a row passes index, the chosen integer and
 * index1 to CustomerActivity.getdata, then dismisses the dialog. Index fills the list field and
 * the click listener reads it, so ListView positions map directly to entries of that list. score
 * is only handed to the adapter. The Context-only constructor skips init, leaving the dialog with
 * no content or listener.
 */
package com.sysazo.tourstore.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.CustomerActivity;
import com.sysazo.tourstore.adapters.Diaolog_Adapter;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoDialog extends Dialog {
    Activity context;
    CustomerActivity customerActivity;
    int index;
    int index1;
    int max;
    int min;
    int score;
    List<Integer> list = new ArrayList<Integer>();

    public ShowPhotoDialog(int style, Activity context, int index, int index1, int max, int min,
                           int score, CustomerActivity customerActivity) {

        super(context, style);
        this.context = context;
        this.index = index;
        this.index1 = index1;
        this.max = max;
        this.min = min;
        this.score = score;
        this.customerActivity = customerActivity;
        init();
    }

    public ShowPhotoDialog(Context context) {
        super(context);
    }

    private void init() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.diaolo, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // 获得dialog的window窗口
        Window window = getWindow();
        // 设置dialog在屏幕底部
        // 获得窗口properties
        WindowManager.LayoutParams windowlp = window.getAttributes();
        // 设置窗口出现的x、y的坐标
        windowlp.x = 0;
        windowlp.y = -500;
        windowlp.gravity = Gravity.BOTTOM;
        windowlp.horizontalMargin = 0f;
        contentView.setMinimumWidth(10000);
        // 将自定义dialog的View设置进去
        setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_dila);
        Diaolog_Adapter adapter_d = new Diaolog_Adapter(this.context, Index(min, max), score);
        listView.setAdapter(adapter_d);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list built by Index. For example, with min=3 and max=5
                // the list is [3,4,5], and tapping row 1 passes 4.
                customerActivity.getdata(index, list.get(position), index1);

                dismiss();
            }
        });
    }

    /**
     * Clears the list field and refills it with at most 100 values, stopping once min passes max.
     * For example, 3..5 gives [3,4,5], 1..200 gives 1..100, and min>max gives an empty list. It
     * returns the field itself, not a copy.
     */
    private List<Integer> Index(int min, int max) {
        if (list.size() > 0) {
            list.clear();
        }
        for (int i = 0; i < 100; i++) {
            if (min > max) {
                return list;
            }
            list.add(min);
            min++;
        }

        return list;
    }
}
