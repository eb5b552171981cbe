/*
 * Shows the photos captured for one option in a grid that does not scroll, plus a capture button;
 * the view is tagged with the image input-type constant. The capture button calls
 * MediaManager.handlePhotoFile and then reports resOptionId through the callback. Tapping a
 * thumbnail opens PhotoDetailActivity with the position and the photo list for this option, visit
 * and survey. A long press toggles toDelPhoto and pushes it into the adapter to show or hide the
 * delete controls. showViews is public, so whether capture stays enabled can be re-evaluated after
 * the photo set changes.
 */
package com.sysazo.tourstore.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.PhotoDetailActivity;
import com.sysazo.tourstore.adapters.ImageGVAdapter;
import com.sysazo.tourstore.bean.PhotoDetailInfo;
import com.sysazo.tourstore.managers.MediaManager;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.MyBtnCallback;
import com.sysazo.tourstore.util.MyUtils;

public class SingleImageView extends LinearLayout {
    private static final String TAG = "SingleImageView : ";
    public ImageGVAdapter adapter;

    private Context mContext;
    private String visitstore_id;
    private String type = "1";
    private boolean toDelPhoto = false;
    private String surveyId;
    public String resOptionId;

    private MyBtnCallback callback;

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SingleImageView(final Context cxt, String tagId, String itemStr, String id, MyBtnCallback callback, String type, String surveyId) {
        super(cxt);
        mContext = cxt;
        visitstore_id = id;
        this.surveyId = surveyId;
        this.type = type;
        this.resOptionId = tagId;
        this.callback = callback;
        inflate(cxt, R.layout.content_workflow_for_image, this);
        // All fields are assigned before initData, because initData, its listeners and the adapter
        // read them.
        initData(tagId, itemStr);
    }

    protected void initData(final String contentResId, String messageId) {
        final MyGridView gv_for_image = (MyGridView) findViewById(R.id.gv_for_image);
        gv_for_image.setPreventScroll(true);
        btn_photo = (Button) findViewById(R.id.btn_photo);

        // This disables the button when more than 2 files exist under Constants.photoDir for
        // contentResId. However, showViews runs right after, re-enables the button and applies its
        // own limit, so the final state is decided by showViews.
        if (MyUtils.getFilePathList(Constants.photoDir, contentResId).size() > 2) {
            btn_photo.setEnabled(false);
        }
        showViews();

        btn_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // mContext must be an Activity, because of this cast.
                MediaManager.getInstance().handlePhotoFile((Activity) mContext);
                callback.clickCallback(resOptionId);


            }

        });

        // The first adapter is built with delete mode off.
        adapter = new ImageGVAdapter(mContext, contentResId, false, visitstore_id, callback, type, surveyId);
        gv_for_image.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gv_for_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                // The photo list is fetched again at tap time, and the tapped position is passed
                // as the index into it.
                PhotoDetailInfo detailInfo = new PhotoDetailInfo(position,
                        MyUtils.getPhotoList(resOptionId, visitstore_id, surveyId));
                intent.putExtra("PhotoDetailInfo", detailInfo);
                mContext.startActivity(intent);
            }
        });
        gv_for_image.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press flips delete mode: the first turns it on and the second turns it
                // off.
                toDelPhoto = !toDelPhoto;
                // When adapter.vg is set, the existing adapter is updated in place. Otherwise a
                // new adapter is built with the current flag, attached, and asked to show its
                // delete state.
                if (adapter != null && adapter.vg != null) {
                    adapter.delete = toDelPhoto;
                    adapter.showDelView();
                } else {
                    adapter = new ImageGVAdapter(mContext, contentResId, toDelPhoto, visitstore_id, callback, type, surveyId);
                    gv_for_image.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.showDelView();
                }

                return true;
            }
        });
        this.setTag(Constants.workflow_content_step_input_type_image);

    }

    private Button btn_photo;

    public void showViews() {
        // Resetting the flag means the next long press passes true to the adapter.
        toDelPhoto = false;
        this.btn_photo.setEnabled(true);
        this.btn_photo.setBackgroundResource(R.drawable.btn_capture_select);
        // The button starts enabled with the normal background. It switches to disabled with the
        // disabled background once the option already has MAX_CAPTURE_COUNT or more photos.
        if (MyUtils.getPhotoList(resOptionId, visitstore_id, surveyId).size() >= Constants.MAX_CAPTURE_COUNT) {
            this.btn_photo.setEnabled(false);
            this.btn_photo.setBackgroundResource(R.drawable.btn_photo_disable);
        }
    }
}
