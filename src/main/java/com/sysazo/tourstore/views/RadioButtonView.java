/*
 * Renders a yes/no choice as two tappable layouts whose icon and text colour show the selection,
 * and records the answer as "1", "0" or "" in the rg_hint_text TextView tagged with tagId. The
 * isSelectYes and isSelectNo flags are the shared state: every change sets them and then calls
 * showViews to repaint. initData must call setupUI before attaching listeners or calling
 * showViews, because both dereference the view fields that setupUI fills. After the listeners are
 * attached, the initial value is applied through initViewValues.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.StringUtil;

public class RadioButtonView extends LinearLayout {
    public RadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RadioButtonView(Context cxt, String tagId, String itemStr) {
        super(cxt);
        isSelectYes = false;
        isSelectNo = false;
        inflate(cxt, R.layout.content_workflow_radio_group2, this);
        initData(tagId, itemStr);
    }


    protected void initData(final String tagId, String itemStr) {
        final TextView rg_hint_text = (TextView) findViewById(R.id.rg_hint_text);
        rg_hint_text.setText("");
        rg_hint_text.setTag(tagId);
        // This must come before the listeners are set, since layout_yes and layout_no stay null
        // until setupUI runs.
        setupUI();
        layout_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectYes = true;
                isSelectNo = false;
                showViews();
                rg_hint_text.setText("1");
            }
        });
        layout_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectNo = true;
                isSelectYes = false;
                showViews();
                rg_hint_text.setText("0");
            }
        });
        // This runs after the listeners exist, so a stored value is shown without any click taking
        // place.
        initViewValues(rg_hint_text, itemStr);
    }

    /**
     * Only "0" and "1" select an answer. Any other non-empty value, such as "yes", leaves both
     * flags unchanged (false after construction) and the text as it was, so both icons stay grey.
     */
    public void initViewValues(TextView v, String values) {
        if (!StringUtil.isEmpty(values)) {
            if ("0".equals(values)) {
                isSelectNo = true;
                isSelectYes = false;
                v.setText("0");
            }
            if ("1".equals(values)) {
                isSelectYes = true;
                isSelectNo = false;
                v.setText("1");
            }
        } else {
            isSelectYes = false;
            isSelectNo = false;
            v.setText("");
        }

        showViews();
    }


    protected void setupUI() {
        layout_yes = (RelativeLayout) findViewById(R.id.layout_yes);
        layout_no = (RelativeLayout) findViewById(R.id.layout_no);
        iv_radionbutton_yes = (ImageView) findViewById(R.id.iv_radionbutton_yes);
        iv_radionbutton_no = (ImageView) findViewById(R.id.iv_radionbutton_no);
        tv_radionbutton_yes = (TextView) findViewById(R.id.tv_radionbutton_yes);
        tv_radionbutton_no = (TextView) findViewById(R.id.tv_radionbutton_no);

    }


    /**
     * Picks one of three looks from the flags. Every setter raises one flag and clears the other,
     * so at most one branch applies: neither flag gives two grey icons, yes gives green, and no
     * gives red.
     */
    private void showViews() {
        if (!isSelectYes && !isSelectNo) {
            tv_radionbutton_yes.setTextColor(getResources().getColor(R.color.radiobutton_unchecked_color));
            iv_radionbutton_yes.setBackgroundResource(R.drawable.icon_select_yes_gray);
            tv_radionbutton_no.setTextColor(getResources().getColor(R.color.radiobutton_unchecked_color));
            iv_radionbutton_no.setBackgroundResource(R.drawable.icon_select_no_gray);
        }
        if (isSelectYes) {
            tv_radionbutton_yes.setTextColor(getResources().getColor(R.color.radiobutton_yes_checked_color));
            iv_radionbutton_yes.setBackgroundResource(R.drawable.icon_select_yes_green);
            tv_radionbutton_no.setTextColor(getResources().getColor(R.color.radiobutton_unchecked_color));
            iv_radionbutton_no.setBackgroundResource(R.drawable.icon_select_no_gray);
        }
        if (isSelectNo) {
            tv_radionbutton_yes.setTextColor(getResources().getColor(R.color.radiobutton_unchecked_color));
            iv_radionbutton_yes.setBackgroundResource(R.drawable.icon_select_yes_gray);
            tv_radionbutton_no.setTextColor(getResources().getColor(R.color.radiobutton_no_checked_color));
            iv_radionbutton_no.setBackgroundResource(R.drawable.icon_select_no_red);
        }
        // The radiobutton input-type tag is reapplied on every repaint, not only at construction.
        setTag(Constants.workflow_content_step_input_type_radiobutton);

    }

    private ImageView iv_radionbutton_yes;
    private ImageView iv_radionbutton_no;
    private TextView tv_radionbutton_yes;
    private TextView tv_radionbutton_no;
    private RelativeLayout layout_yes;
    private RelativeLayout layout_no;
    /**
     * Together the two flags encode three states: unanswered (both false), yes, and no.
     */
    private boolean isSelectYes = false;
    private boolean isSelectNo = false;

}
