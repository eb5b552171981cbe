/*
 * Shows the photo records of one survey resource and store visit as a grid of rounded thumbnails,
 * each with an upload-status icon and a delete button. The constructor loads the record list once
 * and sizes thumbnails from the bg_picture drawable. getView binds a cell, tags its image with the
 * photo path and starts a MyAsyncTask decode; the result is applied only if the cell still carries
 * that path. Delete removes the file and its database rows, then calls the owner's callback.
 * showDelView toggles delete buttons on the children of the parent last passed to getView, so it
 * does nothing before the first getView call.
 */
package com.sysazo.tourstore.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.util.BitmapUtils;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.MyAsyncTask;
import com.sysazo.tourstore.util.MyBtnCallback;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.Parameters;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Message_Source;
import de.greenrobot.daoexample.tb_Message_SourceDao;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;
import de.greenrobot.daoexample.tb_VisitStore_Message;
import de.greenrobot.daoexample.tb_VisitStore_MessageDao;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ImageGVAdapter extends BaseAdapter {

	private List<tb_Message_Source> photoList;

	private Context mContext;

	/**
	 * Parent from the most recent getView call; showDelView walks its children, and it stays null
	 * until a cell has been bound.
	 */
	public ViewGroup vg;

	/**
	 * Read by showDelView: true makes every visible delete button VISIBLE, false sets them GONE.
	 */
	public boolean delete = false;

	private String resOptionId;

	private MyBtnCallback callback;

	public ImageGVAdapter(Context mContext, String surveyMessageContentResourcesId, boolean delete,
			String visistore_id, MyBtnCallback callback,String surveyMessageFeedBackType,String mSurevyMessageId) {
		super();
		this.mContext = mContext;
		this.delete = delete;
		this.resOptionId = surveyMessageContentResourcesId;
		this.callback = callback;
		
		// Feedback type "1" selects records tied to the survey message id; any other value, null
		// included, uses the resource-and-visit lookup.
		if (("1").equals(surveyMessageFeedBackType)) {
			this.photoList = MyUtils.getPhotoSourceListFromSurveyMsg(surveyMessageContentResourcesId, visistore_id,mSurevyMessageId);
		} else {
			this.photoList = MyUtils.getPhotoSourceList(surveyMessageContentResourcesId, visistore_id);
		}

		Bitmap bit = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.bg_picture);

		int dip2px = BitmapUtils.dip2px(mContext, 10);

		// Thumbnail edge in pixels: background width minus 10dp; e.g. a 200 px drawable where 10dp
		// converts to 20 px gives 180.
		width_height = bit.getWidth() - dip2px;

	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	/**
	 * Used as both width and height when cropping, so every thumbnail is square.
	 */
	int width_height;

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Kept so showDelView can reach the cells currently on screen.
		vg = parent;

		View view = convertView;
		ViewHolder holder = null;

		// Cells are inflated only when no recycled view is offered; recycled ones reuse the
		// ViewHolder stored in their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.photo_gv_item, null);
			holder.initView(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Re-set on every bind so the listener uses this call's position; the path is read from
		// photoList at click time.
		holder.btn_delete_media.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/**
				 * 删除图片
				 */
				String photoFilePath = photoList.get(position).getPath();
				// 删除文件
				FileUtils.deleteFile(photoFilePath);

				// 删除数据库里的图片资源
				delLocalDataBaseMediaRes(photoFilePath);

				// Called after the file and database rows are gone; photoList itself is not
				// changed here.
				callback.deleteCallback();
			}
		});

		final String photoFilePath = photoList.get(position).getPath();
		final int photoStatus = photoList.get(position).getStatus();

		final File f = new File(photoFilePath);
		// A cell bound to another path than before drops the photo and status it showed, and a
		// decode started for its earlier path is dropped when it finishes.
		if (!photoFilePath.equals(holder.iv_photo.getTag())) {
			holder.iv_photo.setTag(photoFilePath);
			holder.iv_photo.setImageDrawable(null);
			holder.iv_photo_status.setVisibility(View.INVISIBLE);
		}

		// With no file on disk no decode starts, and the cell stays blank from the reset above.
		if (f.exists()) {

			final ViewHolder holder1=holder;
			
			final WeakReference<MyAsyncTask> weakReferenceTask = new WeakReference<MyAsyncTask>(new MyAsyncTask(
					new MyAsyncTask.MyResponser() {
	
						@Override
						public Parameters preGetDatas() {
							// No parameters are needed; getInfoData works only from the captured
							// path.
							return null;
						}
	
						@Override
						public void postResult(Object dataResult) {
							
							Bitmap cutBitmap = (Bitmap) dataResult;
	
							// When decoding yields nothing, or the cell was rebound meanwhile, the
							// cell is left as it was: no padding, image or status icon is set.
							if (cutBitmap != null && photoFilePath.equals(holder1.iv_photo.getTag())) {
								// A 6dp inset is applied only together with a successfully decoded
								// image.
								int dip2px = BitmapUtils.dip2px(mContext, 6);
								holder1.iv_photo.setPadding(dip2px, dip2px,
										dip2px, dip2px);
	
								// 显示图片
								holder1.iv_photo.setImageBitmap(cutBitmap);
	
								// 显示上传状态
								showPhotoStatus(holder1, photoStatus);
							}
	
						}
						
						@Override
						public Object getInfoData(Parameters params) {
							// Decodes a sampled bitmap, crops it to a width_height square, then
							// rounds it; returns null when the crop yields nothing, which
							// postResult ignores.
							Bitmap cutBitmap = null;
	
							Bitmap bitmap = BitmapUtils
									.decodeSampledBitmapFromFileStream(photoFilePath);
	
							/** 采用弱引用 **/
							WeakReference<Bitmap> bitmapWk = new WeakReference<Bitmap>(
									bitmap);
							Bitmap newbitmap = BitmapUtils.extractThumbnail(
									bitmapWk.get(), width_height,
									width_height);
							WeakReference<Bitmap> newbitmapWk = new WeakReference<Bitmap>(
									newbitmap);
							if (newbitmap != null) {
								cutBitmap = BitmapUtils.getRoundedBitmap(
										mContext, newbitmapWk.get());
								// Both intermediate bitmaps are released once the rounded result
								// exists; only cutBitmap is handed to postResult.
								MyUtils.releaseBitmaps(bitmap);
								MyUtils.releaseBitmaps(newbitmap);
							}
	
							return cutBitmap;
						}
	
					}));
	
			weakReferenceTask.get().execute();
			
		}// end if

		return view;
	}
	
	/**
	 * 显示上传状态
	 */
	private void showPhotoStatus(ViewHolder holder, int photoStatus) {
		
		// Made visible here because rebinding to a new path hides it until a decode succeeds.
		holder.iv_photo_status.setVisibility(View.VISIBLE);
		
		//显示上传状态
		if (photoStatus == 0) {
			holder.iv_photo_status.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.icon_no_upload));
		} else {
			holder.iv_photo_status.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.icon_upload));
		}
		
	}

	/**
	 * Holds the three image views looked up once per inflated cell, so rebinding avoids
	 * findViewById.
	 */
	class ViewHolder {
		public ImageView iv_photo;
		public ImageView btn_delete_media;
		public ImageView iv_photo_status;

		void initView(View view) {
			iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			btn_delete_media = (ImageView) view
					.findViewById(R.id.btn_delete_media);
			iv_photo_status = (ImageView) view.findViewById(R.id.iv_photo_status) ;
		}
	}

	/**
	 * 显示删除按钮
	 */
	public void showDelView() {
		// A no-op until getView has run at least once.
		if (vg != null) {
			for (int i = 0; i < vg.getChildCount(); i++) {

				View v = vg.getChildAt(i);
				if (delete) {
					v.findViewById(R.id.btn_delete_media).setVisibility(
							View.VISIBLE);
				} else {
					v.findViewById(R.id.btn_delete_media).setVisibility(
							View.GONE);
				}

			}
		}
	}
	
	/**
	 * 删除本地数据库图片资源
	 */
	private void delLocalDataBaseMediaRes(String photoFilePath) {
		// Read by path before any row changes, and it decides between hard delete and status
		// update below.
		int messageStatus = LocalDataStatusUtil.getTb_Message_Source_Status(photoFilePath);
		
		tb_Message_SourceDao tb_message_sourceDao = DemoApplication
				.getInstance().daoSession.getTb_Message_SourceDao();
		
		tb_VisitStore_MessageDao tb_store_msgDao = DemoApplication
				.getInstance().daoSession.getTb_VisitStore_MessageDao();
		
		tb_VisitStoreDao tb_visitstoreDao = DemoApplication
				.getInstance().daoSession.getTb_VisitStoreDao();
		
		// Matches the current user's record for this path; when several match, only the first is
		// handled.
		QueryBuilder<tb_Message_Source> qb = tb_message_sourceDao
				.queryBuilder()
				.where(tb_Message_SourceDao.Properties.Createuid
						.eq(UserInfoUtils.getUser_id()))
				.where(tb_Message_SourceDao.Properties.Path.eq(photoFilePath));
		int count = (int) qb.buildCount().count(); 
		// 图片在数据库存在
		if (count > 0) {
		
			List<tb_Message_Source> datalist = qb.list();
			
			final tb_Message_Source tb_message_source =  datalist.get(0);
			
			Log.i("messageStatus", messageStatus + "");
			
			// Status 0 deletes the row outright; otherwise the row is kept with status 2, and that
			// status is copied to its message and then to the message's store visit.
			if (messageStatus == 0) {
				tb_message_sourceDao.deleteByKey(tb_message_source.getId());
			} else {
				tb_message_source.setStatus(2);
				tb_message_sourceDao.insertOrReplace(tb_message_source);
				
				 QueryBuilder<tb_VisitStore_Message> qb1 = tb_store_msgDao.queryBuilder()
						 															.where(tb_VisitStore_MessageDao.Properties.Id.eq(tb_message_source.getMessage_id())) ;
					 // A missing message row stops propagation, and the store visit is left
					 // untouched.
					 int count1 = (int) qb1.buildCount().count() ;
					 if (count1 > 0) {
						 
						 List<tb_VisitStore_Message> dataMessage = qb1.list() ;
						 final tb_VisitStore_Message tb_visitStore_message =  dataMessage.get(0);
						 tb_visitStore_message.setStatus(2);
						 tb_store_msgDao.insertOrReplace(tb_visitStore_message) ;
						 
						 // 更新tb_VisitStore里的状态值
						 QueryBuilder<tb_VisitStore> qbstore = tb_visitstoreDao.queryBuilder()
								 .where(tb_VisitStoreDao.Properties.Id.eq(tb_visitStore_message.getVisitstore_id()));
						 
						 // The store visit is found through the message's visitstore_id, not the
						 // photo's.
						 int countStore = (int) qbstore.buildCount().count(); 
						 if (countStore > 0) {
							 List<tb_VisitStore> dbStoreDataList = qbstore.list();
							 final tb_VisitStore tb_visitStore = dbStoreDataList.get(0); 
							 tb_visitStore.setStatus(2);  
							 tb_visitstoreDao.insertOrReplace(tb_visitStore); 
						 }
						
					 }
			}
			
		}
	}
}
