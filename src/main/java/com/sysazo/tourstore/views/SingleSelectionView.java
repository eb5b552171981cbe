/*
 * Builds a single-choice list at runtime from the tb_Value rows whose Option_id equals tagId: one
 * RadioButton per row, separated by gap lines, inside rg_single_selection. The checked button's
 * text is copied into rg_hint_text, which carries tagId, so the chosen value can be read from that
 * TextView. A non-empty itemStr preselects the matching value through initViewValues, which reads
 * the valueList filled during initData. When no rows match, no buttons, listener or preselection
 * are set, and valueList stays null.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Value;
import de.greenrobot.daoexample.tb_ValueDao;

import java.util.List;

/**
 * Des:
 * 使用LayoutInflater对布局文件进行填充
 * 查询OptionId相关的所有可以选项
 * 使用动态化的RadioGroup替换原布局相应的空白区域
 */
public class SingleSelectionView extends LinearLayout {

    private Context mCxt;
    private List<tb_Value> valueList;

    public SingleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectionView(Context cxt, String tagId, String itemStr) {
        super(cxt);
        this.mCxt = cxt;
        inflate(cxt, R.layout.content_workflow_single_selection, this);
        initData(tagId, itemStr);

    }

    protected void initData(String tagId, String itemStr) {

        final TextView rg_hint_text = (TextView) findViewById(R.id.rg_hint_text);
        rg_hint_text.setText("");
        rg_hint_text.setTag(tagId);

        final RadioGroup rg_single_selection = (RadioGroup) findViewById(R.id.rg_single_selection);
        //动态设置RadioGroup的大小和背景
        rg_single_selection.setBackgroundResource(R.drawable.bg_yes_or_no);
        // Adds 2dp of top and bottom padding, converted to pixels for this screen.
        int upDownPadding = BitmapUtils.dip2px(mCxt, 2);
        rg_single_selection.setPadding(0, upDownPadding, 0, upDownPadding);


        QueryBuilder<tb_Value> valueQB = DemoApplication.getInstance().daoSession.getTb_ValueDao().queryBuilder()
                .where(tb_ValueDao.Properties.Option_id.eq(tagId));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 初始化单选框
        int idx = 0;
        int id;
        // The count is checked first, so the query list and the listener are only set up when rows
        // exist. Because valueList stays null otherwise, the public initViewValues depends on rows
        // having been found.
        if (valueQB.buildCount().count() > 0) {
            valueList = valueQB.list();
            for (tb_Value valueObj : valueList) {
                idx++;
                RadioButton rb = (RadioButton) LayoutInflater.from(mCxt).inflate(R.layout.radio_button_item_single_selection, null);
                View gapline = LayoutInflater.from(mCxt).inflate(R.layout.gap_line, null);
                // Each button's view id is its row id, passed through its string form; for
                // example, row id 42 becomes button id 42. This is what lets initViewValues check
                // a button by row id.
                id = Integer.parseInt(String.valueOf(valueObj.getId()));
                rb.setId(id);
                rb.setText(valueObj.getValue());

                //设置圆点
                Drawable drawable = getResources().getDrawable(R.drawable.radio_single_selection_view);
                int radius = getResources().getDimensionPixelSize(R.dimen.item_radio_checkbox_radius);
                // setCompoundDrawables uses the drawable's own bounds, so this sets the dot to a
                // radius × radius square.
                drawable.setBounds(0, 0, radius, radius);
                rb.setCompoundDrawables(drawable, null, null, null);

                rb.setLayoutParams(params);

                rg_single_selection.addView(rb);
                // A gap line follows every button except the last: 3 rows give button, line,
                // button, line, button.
                if (idx < valueList.size()) {
                    rg_single_selection.addView(gapline);
                }

            }

            rg_single_selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is looked up by the group's checked id, and its label
                    // becomes the recorded value.
                    RadioButton rBtn = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                    rg_hint_text.setText(rBtn.getText());
                }
            });

            if (!StringUtil.isEmpty(itemStr)) {
                // The listener is installed before this call, so a preselection also fills
                // rg_hint_text.
                initViewValues(rg_single_selection, itemStr);
            }
        }
        setTag(Constants.workflow_content_step_input_type_single_selection);
    }

    /**
     * Compares itemStr with each row's value text and calls check on every match. With duplicate
     * values the last matching row ends up checked; with no match nothing is checked.
     */
    public void initViewValues(RadioGroup rg_single_selection, String itemStr) {
        int checkId;
        for (tb_Value valueObj : valueList) {
            if (itemStr.equals(valueObj.getValue())) {
                checkId = Integer.parseInt(String.valueOf(valueObj.getId()));
                rg_single_selection.check(checkId);
            }

        }
    }


}
