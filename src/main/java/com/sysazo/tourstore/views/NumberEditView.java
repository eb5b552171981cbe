/*
 * Builds a number input: an EditText sits between a minus button and a plus button, and the
 * buttons step its integer value. The field is filled from itemStr when that string is not empty.
 * The EditText is tagged with tagId and the whole view with the number input-type constant, so
 * code that walks the form can find both the field and its kind. Only the constructor that takes
 * the two strings inflates the layout and wires the buttons; the AttributeSet constructor leaves
 * the view empty.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;

/**
 * OptionType : 7 数字
 */
public class NumberEditView extends LinearLayout {
    public NumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NumberEditView(Context context, String tagId, String itemStr) {
        super(context);
        inflate(context, R.layout.content_workflow_number_et, this);
        initData(tagId, itemStr);
    }

    protected void initData(String tagId, String itemStr) {
        if (!StringUtil.isEmpty(itemStr)) {
            EditText et_content = (EditText) findViewById(R.id.et_content);
            et_content.setText(itemStr);

        }

        Button btn_minus = (Button) findViewById(R.id.btn_minus);
        btn_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button's parent is expected to also hold et_content, so the lookup
                // is scoped to that layout rather than to this view.
                View layout = (View) v.getParent();
                EditText et_content = (EditText) layout.findViewById(R.id.et_content);
                String currentCount = et_content.getText().toString();
                // Empty text counts as 0, so pressing minus on an empty field shows "0".
                if (StringUtil.isEmpty(currentCount))
                    currentCount = "0";

                int edi = Integer.parseInt(currentCount);
                // The value never goes below 0: "3" becomes "2" and "0" stays "0".
                if (edi > 0) {
                    edi -= 1;
                }
                et_content.setText(edi + "");
            }
        });
        Button btn_plus = (Button) findViewById(R.id.btn_plus);
        btn_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View layout = (View) v.getParent();
                EditText et_content = (EditText) layout.findViewById(R.id.et_content);
                String currentCount = et_content.getText().toString();
                if (StringUtil.isEmpty(currentCount))
                    currentCount = "0";

                int edi = Integer.parseInt(currentCount);
                // There is no upper bound: "4" becomes "5".
                edi += 1;
                et_content.setText(edi + "");
            }
        });
        findViewById(R.id.et_content).setTag(tagId);
        this.setTag(Constants.workflow_content_step_input_type_number);
    }

    protected void setupUI(View view) {
    }
}
