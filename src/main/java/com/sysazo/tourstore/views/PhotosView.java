/*
 * Hosts a photo grid. The constructor that takes a code stores it in cameraCode, inflates the
 * photos layout and attaches a new PhotoGVAdapter to the gv_photos grid. The adapter field is
 * public, so callers can reach it after construction. The AttributeSet constructor inflates
 * nothing.
 */
package com.sysazo.tourstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.adapters.PhotoGVAdapter;

public class PhotosView extends LinearLayout {
    public PhotoGVAdapter adapter;
    private GridView gridView;
    private Context mContext;
    public int cameraCode ;

    public PhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PhotosView(Context context , int code) {
        super(context);
        mContext = context;
        cameraCode = code;
        inflate(context, R.layout.fragment_photos, this);
        initData();

    }

    private void initData() {
        gridView = (GridView) findViewById(R.id.gv_photos);
        adapter = new PhotoGVAdapter(mContext, null, false);
        gridView.setAdapter(adapter);

    }
}
