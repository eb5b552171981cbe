/*
 * Text input row: it inflates the string layout, fills et_content with itemStr when that is not
 * empty, and tags the EditText with tagId and the view with the textbox input-type constant. The
 * AttributeSet constructor does none of this, and setupUI is empty.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;

/**
 * OptionType : 2 字符串EditText
 */
public class StringEditView extends LinearLayout {
    public StringEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StringEditView(Context cxt, String tagId, String itemStr) {
        super(cxt);
        inflate(cxt, R.layout.content_workflow_string_et, this);
        initData(tagId, itemStr);
    }

    protected void initData(String tagId, String itemStr) {
        if (!StringUtil.isEmpty(itemStr)) {
            EditText et_content = (EditText) findViewById(R.id.et_content);
            et_content.setText(itemStr);
        }
        findViewById(R.id.et_content).setTag(tagId);
        this.setTag(Constants.workflow_content_step_input_type_textbox);
    }

    protected void setupUI(View view) {

    }
}
