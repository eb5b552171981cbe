/*
 * Text area with a live character counter: a TextWatcher copies the EditText length into tv_words
 * after each edit and hides the counter when the text is empty. The text field is tagged with
 * tagId and the view with the textfield input-type constant. The String constructor needs an
 * Activity context, because it casts cxt.
 */
package com.sysazo.tourstore.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;

/**
 * OptionType : 3 文本域EditText
 */
public class TextFieldView extends LinearLayout {
    private Activity mAct;

    public TextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TextFieldView(Context cxt, String tagId, String itemStr) {
        super(cxt);
        mAct = (Activity) cxt;
        inflate(cxt, R.layout.content_workflow_edit_multi, this);
        initData(tagId, itemStr);
    }

    /**
     * Holds the last counted length. It starts at 0, so the counter shows "0", without the suffix,
     * until the first edit.
     */
    private int words = 0;

    @SuppressLint("NewApi")
    protected void initData(final String tagId, String itemStr) {
        final EditText et_content_multi = (EditText) findViewById(R.id.et_content_multi);
        final TextView tv_words = (TextView) findViewById(R.id.tv_words);

        et_content_multi.setLineSpacing(0, (float) 1.1);
        // 设置字数
        tv_words.setText(words + "");
        tv_words.setTextColor(Color.BLACK);
        et_content_multi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_words.setVisibility(View.VISIBLE);
                // For example, "hello" gives "5字", while empty text leaves the counter invisible.
                words = editable.length();

                if (words == 0) {
                    tv_words.setVisibility(View.INVISIBLE);
                }
                tv_words.setTextColor(Color.BLACK);
                tv_words.setText(words + "字");

            }
        });

        // The watcher is attached before setText, so prefilled text is counted at once: itemStr
        // "abc" shows "3字".
        if (!StringUtil.isEmpty(itemStr)) {
            et_content_multi.setText(itemStr);

        }
        findViewById(R.id.et_content_multi).setTag(tagId);
        this.setTag(Constants.workflow_content_step_input_type_textfield);
    }

}
