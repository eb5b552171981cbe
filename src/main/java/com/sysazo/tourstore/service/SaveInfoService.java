/*
 * Each start runs a background thread that schedules this service again for the next midnight,
 * loads the stored plan list, drops plans that ended before today and replaces or appends the plan
 * parsed from LatLngInfo.msg. saveOAuth and readOAuth keep that list in shared preferences as a
 * Base64 string of a Java-serialized uploadLatLngBean. Each plan covering today and belonging to
 * the current user then copies its values into static LocationInfo and LatLngInfo fields and gets
 * a wake-up alarm starting TrajectoryService at its start time. A static lock makes concurrent
 * starts run one after another.
 */
package com.sysazo.tourstore.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.bean.LocationInfo;
import com.sysazo.tourstore.bean.uploadLatLngBean;
import com.sysazo.tourstore.bean.uploadLatLngInfo;
import com.sysazo.tourstore.util.DataUtils;
import com.sysazo.tourstore.util.IsStopService;
import com.sysazo.tourstore.util.UserInfoUtils;
import com.sysazo.tourstore.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * 保存获取到的日期，并开启查询服务
 */
public class SaveInfoService extends Service {
	
	private AlarmManager manager;
	private PendingIntent pi;
	
	/**
	 * Wall-clock trigger time in epoch milliseconds, reused for the midnight alarm and for each
	 * plan's start alarm.
	 */
	private long millionSeconds;
	
	/** One worker at a time, so a second start neither overwrites the fields above nor the stored schedule. */
	private static final ReentrantLock worker = new ReentrantLock();

	
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("SaveInfoService", "onStartCommand");
		// A new thread each start keeps onStartCommand quick and is needed because Looper.prepare
		// throws if called twice on one thread.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// Blocks until any earlier start's thread has released the lock in the finally
				// block below.
				worker.lock();
				
				SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar1 = Calendar.getInstance();
				// 将Calendar对象中的日期时间往后推一天
				calendar1.add(Calendar.DAY_OF_YEAR, +1);

				
				Intent intent = new Intent(getApplicationContext(), SaveInfoService.class);
				pi = PendingIntent.getService(SaveInfoService.this, 1, intent,
						0);
				
				// The next day's yyyy-MM-dd plus 00:00, parsed back by sdf, gives local midnight
				// at the start of tomorrow.
				String tomorrow = s1.format(calendar1.getTime())+" "+"00:00";
				String currentDate = s1.format(new Date());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				Log.d("SaveInfoService", "\u7ebf\u7a0b\u5f00\u59cb\u6267\u884c");
				
				try {
					Log.d("SaveInfoService", tomorrow);
					
					// 定时设置
					millionSeconds = sdf.parse(tomorrow).getTime();
					manager = (AlarmManager) getSystemService(ALARM_SERVICE);
					// Request code 1 with flags 0 reuses a matching PendingIntent, and set()
					// replaces an earlier alarm for it, so repeated starts keep one midnight
					// alarm.
					manager.set(AlarmManager.RTC_WAKEUP, millionSeconds, pi);
					
					// 判断删除重复的数据
					uploadLatLngBean info = new uploadLatLngBean();
					// 获取存储数据，如果未存储则创建空集合
					try {
						// readOAuth returns null when nothing is stored or decoding fails, so
						// getCustom_content() throws here and the catch starts an empty list.
						info.setCustom_content(readOAuth().getCustom_content());
						Log.d("SaveInfoService", "\u83b7\u53d6\u5b58\u50a8\u6570\u636e\u6210\u529f");
					} catch (Exception e) {
						info.setCustom_content(new ArrayList<uploadLatLngInfo>());
						Log.d("SaveInfoService", "\u83b7\u53d6\u5b58\u50a8\u6570\u636e\u9519\u8bef");
					}
					
					// 在存储数据中删除过期的数据
					for (int i = 0; i < info.getCustom_content().size(); i++) {
						// Compares whole days since s1 has no time part, so a plan ending today is
						// kept. After a removal later items shift left and i-- rechecks the same
						// index: in [expired, B], B moves to 0 and is checked next.
						Log.d("SaveInfoService", "\u8fdb\u5165for\u5faa\u73af\uff0c\u5220\u9664\u4eca\u5929\u4e4b\u524d\u7684\u6570\u636e");
						long compareConditionOne = DataUtils.String2TimeMillis(s1, currentDate);
						long compareConditionTwo = DataUtils.String2TimeMillis(s1, info.getCustom_content().get(i).getEnd_date());
						
						if (compareConditionOne > compareConditionTwo) {
							info.getCustom_content().remove(i);
							i--;
						}
					}
					// If LatLngInfo.msg is not valid JSON or lacks any key read below, the
					// replace, save and flag reset are skipped, and the pruned list is used for
					// scheduling without being saved.
					try {
						// 将获取到的LatLngInfo数据封转到info中
						JSONObject jo1 = new JSONObject(LatLngInfo.msg);
						// 删除当前的数据
						for (int i = 0; i < info.getCustom_content().size(); i++) {
							// Removes at most the first plan with the same id, so a re-sent plan
							// replaces its older copy instead of duplicating it.
							Log.d("SaveInfoService", "\u8fdb\u5165for\u5faa\u73af\uff0c\u5220\u9664\u91cd\u590d\u6570\u636e");
							if (info.getCustom_content().get(i).getId().equals(jo1.getString("id"))) {
								info.getCustom_content().remove(i);
								break;
							}
						}
						
						Log.d("SaveInfoService", "\u5f00\u59cb\u6dfb\u52a0\u4fe1\u606f");
						uploadLatLngInfo info2 = new uploadLatLngInfo();
						info2.setStart_date(jo1.getString("start_date"));
						info2.setEnd_date(jo1.getString("end_date"));
						info2.setId(jo1.getString("id"));
						info2.setStart_time(jo1.getString("start_time"));
						info2.setEnd_time(jo1.getString("end_time"));
						info2.setUpload_rate(jo1.getString("upload_rate"));
						info2.setMember_name(jo1.getString("member_name"));
						info2.setMember_id(jo1.getString("member_id"));
						info2.setSpeed(jo1.getString("speed"));
						info2.setSeller_id(jo1.getString("seller_id"));
						info2.setPushMsgId(jo1.getString("pushMsgId"));
						
						
						info.getCustom_content().add(info2);
						
						// saveOAuth also calls stopSelf(), requesting the service stop while this
						// thread goes on with the scheduling loop below.
						saveOAuth(info);
						IsStopService.serviceStart = false;
					} catch (Exception e1) {
						e1.printStackTrace();
						Log.d("SaveInfoService", "\u6dfb\u52a0\u4fe1\u606f\u5f02\u5e38");
					}
					
					
					// 读取存储数据，并动态设置定位时间
					int index = 0;
					for (uploadLatLngInfo temp : info.getCustom_content()) {
						Log.d("SaveInfoService", "\u8fdb\u5165for\u5faa\u73af\uff0c\u51c6\u5907\u53d1\u9001\u5b9a\u65f6\u5e7f\u64ad");
						
						// 判断当前的时间在两个时间接种,并且客户id一致，保存的开始时间小于当前时间，则是开启定位服务
						if (DataUtils.String2TimeMillis(s1, currentDate) >= DataUtils.String2TimeMillis(s1, temp.getStart_date()) && DataUtils.String2TimeMillis(s1, currentDate) <= DataUtils.String2TimeMillis(s1, temp.getEnd_date()) && temp.getMember_id().equals(String.valueOf(UserInfoUtils.getUser_id()))) {
							Log.d("SaveInfoService", "\u8bbe\u7f6e\u5f00\u542f\u5b9a\u4f4d\u670d\u52a1\u5c5e\u6027");
							
							// Reached only when today lies between start_date and end_date
							// inclusive and member_id equals the logged-in user's id.
							IsStopService.isStop = false;
							
							Intent intent2 = new Intent(getApplicationContext(), TrajectoryService.class);
							
							// These static fields are overwritten by each matching plan, so after
							// the loop they hold the last matching plan's values.
							LocationInfo.endTime = temp.getEnd_time();
							LocationInfo.uploadRate = temp.getUpload_rate();
							LocationInfo.speed = temp.getSpeed();
							LocationInfo.date = currentDate;
							LatLngInfo.id = temp.getPushMsgId();
							LatLngInfo.seller_id = temp.getSeller_id();
							// 得到客户Id和任务Id
							LatLngInfo.member_id = temp.getMember_id();
							LatLngInfo.track_id = temp.getId();
							
							
							// 动态定义，避免跟上面的intent冲突
							int times = index++;
							// Request codes 0, 1, 2 in list order keep each plan's PendingIntent
							// distinct, so a later set() does not cancel an earlier plan's alarm.
							pi = PendingIntent.getService(SaveInfoService.this, times, intent2,
									0);
							
							// Today's date joined with the plan's HH:mm start_time, for example
							// "08:30", parsed by sdf into that moment today.
							String str = s1.format(new Date())+" "+temp.getStart_time();

							
							
							
							SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
							String str2 = sdf2.format(new Date());
							
							// 也需要进行判断，当定位服务已经开启，不在执行开始语句
							
							try {
								// Skips only when TrajectoryService runs and the current HH:mm
								// lies within start_time to end_time inclusive; at 10:00 with
								// window 08:30 to 18:00 a stopped service gets an alarm for 08:30,
								// already past, which AlarmManager fires at once.
								if (Utils.isServiceRunning(SaveInfoService.this, "com.sysazo.tourstore.service.TrajectoryService") && DataUtils.String2TimeMillis(sdf2, str2) >= DataUtils.String2TimeMillis(sdf2, temp.getStart_time()) && DataUtils.String2TimeMillis(sdf2, str2) <= DataUtils.String2TimeMillis(sdf2, temp.getEnd_time())) {
									Log.d("SaveInfoService", "\u5df2\u7ecf\u5f00\u542f\u5b9a\u4f4d\uff0c\u4e0d\u518d\u542f\u52a8");
								} else {
									Log.d("SaveInfoService", "\u6761\u4ef6\u6210\u7acb\uff0c\u5f00\u59cb\u5b9a\u4f4d");
									// 定时设置
									millionSeconds = sdf.parse(str).getTime();
									manager = (AlarmManager) getSystemService(ALARM_SERVICE);
									manager.set(AlarmManager.RTC_WAKEUP, millionSeconds, pi);
								}
							} catch (ParseException e) {
								e.printStackTrace();
								Log.d("SaveInfoService", "\u51c6\u5907\u5f02\u5e38");
							}
							
							
							
						}
					}
					
					Gson gson = new Gson();  
			        String json = gson.toJson(info.getCustom_content());
			        
			        Log.d("SaveInfoService\u8bfb\u53d6", json);
			        
				} catch (Exception e) {
					e.printStackTrace();
					
					Log.d("SaveInfoService", "\u7ebf\u7a0b\u5f02\u5e38\u7ed3\u675f");
				} finally {
					worker.unlock();
				}
				// Runs after the lock is released, also when the work above failed.
				stopSelf();
			}
		}.start();
		// START_STICKY lets the system recreate the service after it is killed, calling
		// onStartCommand with a null intent, which this method does not read.
		return START_STICKY;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("SaveInfoService", "\u5185\u5b58\u4e0d\u8db3");
		// Starting a running service only delivers another onStartCommand, so this launches
		// another worker thread that waits on the lock.
		Intent i = new Intent(this, SaveInfoService.class);
		startService(i);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("SaveInfoService", "onDestroy");
	}
	/**
	 * 存信息
	 */
	public void saveOAuth(uploadLatLngBean pInfo) {
		// Java-serializes the bean, Base64-encodes it and stores it under oAuth_1 in the private
		// base64 preferences; if serialization fails the IOException is caught and nothing is
		// stored.
		SharedPreferences settings = getSharedPreferences("base64", MODE_PRIVATE);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream os = null;
		
		try {
			os = new ObjectOutputStream(bos);
			os.writeObject(pInfo);
			String productBase64 = new String(Base64.encodeBase64(bos
					.toByteArray()));
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("oAuth_1", productBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				
			}
		}
		Log.i("ok", "\u5b58\u50a8\u6210\u529f");
		
		stopSelf();
	}
	
	/**
	 * 读取信息
	 */
	public uploadLatLngBean readOAuth() {
		// Reverses saveOAuth; an absent value decodes to no bytes, ObjectInputStream fails, and
		// null is returned, as on any read or cast failure.
		SharedPreferences settings = getSharedPreferences("base64", MODE_PRIVATE);
		String productBase64 = settings.getString("oAuth_1", "");
		// 读取字节
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		// 封装到字节流
		ByteArrayInputStream bais = null;
		ObjectInputStream in = null;
		uploadLatLngBean pInfo = null;
		try {
			bais = new ByteArrayInputStream(base64);
			in = new ObjectInputStream(bais);
			pInfo = (uploadLatLngBean) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pInfo;
	}

	
}
