/*
 * Drives the push, schedule and tracking paths under Robolectric. A signed-in user is saved
 * through UserInfoUtils, push messages arrive as broadcasts, and SaveInfoService is started with a
 * track task placed in the static LatLngInfo.msg. The alarms it arms are then read back from the
 * shadow AlarmManager and fired to start TrajectoryService. App code and tests share static state
 * (LatLngInfo, LocationInfo, IsStopService), so each test sets what it needs before starting a
 * service. Services do their work on their own threads, so results are checked by polling with
 * waitFor against the requests and rows that server records.
 */
package com.sysazo.tourstore.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.R;
import com.sysazo.pushsdk.pushmanage.PushManagers;
import com.sysazo.tourstore.activity.ResultTest1Activity;
import com.sysazo.tourstore.activity.ResultTestActivity;
import com.sysazo.tourstore.bean.BindPushInfo;
import com.sysazo.tourstore.bean.LatLngInfo;
import com.sysazo.tourstore.bean.LocationInfo;
import com.sysazo.tourstore.bean.UserInfo;
import com.sysazo.tourstore.bean.uploadLatLngInfo;
import com.sysazo.tourstore.request.GetTrackRequest;
import com.sysazo.tourstore.server.BackendServer;
import com.sysazo.tourstore.service.SaveInfoService;
import com.sysazo.tourstore.service.TrajectoryService;
import com.sysazo.tourstore.util.IsStopService;
import com.sysazo.tourstore.util.LocateUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

/** Push, track schedule and tracking. */
public class TrackTest extends AppTestCase {
	/**
	 * Both formats use the default time zone, so expected trigger times are local wall-clock
	 * minutes: day(0) + " 12:30" parses to today at 12:30 local time. They are only used from the
	 * test thread.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Only trackingUploadsMovedFixesAndEndsOnStop sets this property. Clearing it after every test
	 * keeps its fixed location from reaching the next test.
	 */
	@After
	public void restoreLocation() {
		System.clearProperty("baidu.location");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Saves a user with the given user_id and seller_id and role_id fixed at 1. With signIn(1),
	 * the push-token row and the acknowledgement both carry "1" as the user.
	 */
	static void signIn(int user) {
		UserInfoUtils.saveUserInfo(new Gson().fromJson("{\"user_id\":" + user + ",\"seller_id\":1,\"role_id\":1}",
				UserInfo.class));
	}

	/**
	 * Returns the date offset days from today, for example day(-1) is yesterday and day(1)
	 * tomorrow. Calendar.add rolls over month and year ends.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return DAY.format(c.getTime());
	}

	/** A track task as the server sends it in otherParameter. */
	static String task(String id, String member, String from, String to, String start) {
		// Built by concatenation, so arguments go in unescaped and every field is a string.
		// pushMsgId is fixed at "88", which is why the acknowledgement test expects id "88".
		// end_time is fixed at 20:00, which the alarm test reads back from LocationInfo.endTime.
		return "{\"id\":\"" + id + "\",\"pushMsgId\":\"88\",\"seller_id\":\"1\",\"member_id\":\"" + member
				+ "\",\"member_name\":\"x\",\"start_date\":\"" + from + "\",\"end_date\":\"" + to + "\",\"start_time\":\""
				+ start + "\",\"end_time\":\"20:00\",\"upload_rate\":\"1\",\"speed\":\"60\"}";
	}

	/**
	 * setServices replaces the whole list, so ActivityManager then reports only this service as
	 * running; the receiver's is-running check sees exactly that.
	 */
	static void running(Class<?> service) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app(), service);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
	}

	/** Runs SaveInfoService for the task in LatLngInfo.msg as Android starts it; waits for its worker to end. */
	static void runSchedule(String msg) {
		// The service reads its task from this static field, not from the start intent, so the
		// field must be set before startCommand.
		LatLngInfo.msg = msg;
		// Counts the lines already logged under the tag so that the wait below ends only on a line
		// from this run. Without this, a second runSchedule in the same test would return at once
		// on the earlier line.
		final int runs = ShadowLog.getLogsForTag("SaveInfoService读取").size();
		// create() then startCommand() follows the order in which Android starts a service, with
		// start id 1.
		Robolectric.buildService(SaveInfoService.class).create().startCommand(0, 1);
		waitFor("schedule worker", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag("SaveInfoService读取").size() > runs;
			}
		});
	}

	static List<String> storedIds() {
		List<String> ids = new ArrayList<String>();
		// The service is only built, not created, because only readOAuth is called on it. The ids
		// come back in stored order, which the merge test asserts.
		for (uploadLatLngInfo i : Robolectric.buildService(SaveInfoService.class).get().readOAuth().getCustom_content()) {
			ids.add(i.getId());
		}
		return ids;
	}

	/** Alarms that start TrajectoryService. */
	static List<ScheduledAlarm> trackAlarms() {
		List<ScheduledAlarm> out = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			// Keeps alarms whose saved PendingIntent targets TrajectoryService and leaves out the
			// one that reruns SaveInfoService.
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(TrajectoryService.class.getName())) {
				out.add(a);
			}
		}
		return out;
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Sets BDLocation's radius and speed fields by reflection to give chosen values without a real
	 * fix. The names must match the declared fields or getDeclaredField throws
	 * NoSuchFieldException.
	 */
	static BDLocation fix(float radius, float speed) throws Exception {
		BDLocation l = new BDLocation();
		for (Object[] f : new Object[][] { { "radius", radius }, { "speed", speed } }) {
			Field field = BDLocation.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(l, f[1]);
		}
		return l;
	}

	@Test
	public void pushWorkBindsAndSendsTheChannel() {
		signIn(1);
		// Binding finishes on another thread, so the test waits for the token row the app posts
		// afterwards.
		new PushManagers(app()).startPushWork();
		waitFor("push token", new Callable<Boolean>() {
			public Boolean call() {
				return server.list("pushTokens").size() > 0;
			}
		});
		JsonObject row = server.list("pushTokens").get(0).getAsJsonObject();
		assertEquals("1", row.get("uid").getAsString());
		// The channel and push user id the bind left in BindPushInfo must be the ones posted to
		// the server.
		assertEquals(BindPushInfo.channelId, row.get("push_token").getAsString());
		assertEquals(BindPushInfo.pushUid, row.get("push_userid").getAsString());
		// the builder set for the push service's notifications
		Notification n = PushManager.notificationBuilder.construct(app());
		assertEquals(R.drawable.ic_launcher, n.icon);
		// Masking tests only the auto-cancel bit, so other flags on the notification do not affect
		// the check.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void trackMessageIsAcknowledgedAndStartsTheSchedule() throws Exception {
		signIn(1);
		String other = task("7", "1", day(0), day(0), "08:00");
		// The push payload nests the task as a JSON string under custom_content.otherParameter,
		// the same shape GetTrackRequest returns.
		JSONObject message = new JSONObject().put("custom_content", new JSONObject().put("otherParameter", other));
		app().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message.toString()));
		// The acknowledgement is sent asynchronously; the server marks track 7 accepted when it
		// arrives.
		waitFor("acknowledgement", new Callable<Boolean>() {
			public Boolean call() {
				return server.find("tracks", "id", "7").has("accepted");
			}
		});
		BackendServer.Req ack = server.last("scheduleweb/schedule/updateHaveAccept.action");
		// id is the task's pushMsgId and trackId its id; userId and sellerId are both 1 here, from
		// signIn(1) and the task.
		assertEquals("88", ack.get("id"));
		assertEquals("7", ack.get("trackId"));
		assertEquals("1", ack.get("userId"));
		assertEquals("1", ack.get("sellerId"));
		// The receiver keeps the raw otherParameter string, exactly as sent.
		assertEquals(other, LatLngInfo.msg);
		assertEquals("7", LatLngInfo.track_id);
		assertNotNull(startedService(SaveInfoService.class));
	}

	@Test
	public void notificationTapOpensTheNamedScreenAndTheResult() {
		// Preset because the result screen prints msg and track_id.
		LatLngInfo.msg = "{}";
		LatLngInfo.track_id = "7";
		// otherParameter is JSON inside a JSON string, so its quotes are escaped twice in the Java
		// literal.
		app().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT,
						"{\"pushType\":1,\"pushApp\":3,\"module\":1,\"otherParameter\":\"{\\\"id\\\":12}\"}"));
		idle();
		// The schedule screen is started before the result screen, and the assertions depend on
		// that order.
		Intent schedule = nextStarted();
		Intent result = nextStarted();
		assertEquals(ResultTestActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("com.sysazo.tourstoreschedule", schedule.getComponent().getPackageName());
		// The expected class is entry 1 of push_app_module_type, the same number as module 1 in
		// the payload.
		assertEquals(app().getResources().getStringArray(R.array.push_app_module_type)[1],
				schedule.getComponent().getClassName());
		// The schedule id "12" comes from otherParameter's id; canedit is always sent as "0" on
		// this path.
		assertEquals("12", schedule.getStringExtra("schedule_id_key"));
		assertEquals("0", schedule.getStringExtra("schedule_canedit_key"));
		TextView shown = (TextView) open(ResultTestActivity.class, result).findViewById(R.id.textView1);
		// The text starts with msg ("{}") followed by three spaces and ends with a space and
		// track_id 7.
		assertTrue(text(shown).startsWith("{}   "));
		assertTrue(text(shown).endsWith(" 7"));
	}

	@Test
	public void scheduleArmsTodaysStartAtHalfPastTwelveAndTheAlarmStartsTracking() throws Exception {
		signIn(1);
		// The task runs from today to tomorrow and starts at 12:30.
		runSchedule(task("7", "1", day(0), day(1), "12:30"));
		assertEquals(Arrays.asList("7"), storedIds());
		List<ScheduledAlarm> track = trackAlarms();
		assertEquals(1, track.size());
		assertEquals(MINUTE.parse(day(0) + " 12:30").getTime(), track.get(0).triggerAtTime);
		// Exactly two alarms exist: the track start and a rerun of SaveInfoService at the next
		// midnight, day(1) 00:00.
		assertEquals(2, alarms().getScheduledAlarms().size());
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			// Compares by identity to pick out the alarm that is not the track start.
			if (a != track.get(0)) {
				assertEquals(SaveInfoService.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
				assertEquals(MINUTE.parse(day(1) + " 00:00").getTime(), a.triggerAtTime);
			}
		}

		// Firing sends the alarm's PendingIntent, which starts TrajectoryService as the system
		// would.
		alarms().fireAlarm(track.get(0));
		assertNotNull(startedService(TrajectoryService.class));
		// The task's end_time, today's date and its id are copied into the statics the tracker
		// reads, and isStop is cleared so the worker runs.
		assertEquals("20:00", LocationInfo.endTime);
		assertEquals(day(0), LocationInfo.date);
		assertEquals("7", LatLngInfo.track_id);
		assertFalse(IsStopService.isStop);
	}

	@Test
	public void scheduleMergesByIdDropsExpiredAndArmsOnlyThisUsersCurrentTasks() throws Exception {
		signIn(1);
		// A task that ended yesterday is still stored when it is the only one received.
		runSchedule(task("8", "1", day(-3), day(-1), "09:00"));
		assertEquals(Arrays.asList("8"), storedIds());
		// 8.30 does not fit HH:mm.
		runSchedule(task("6", "1", day(0), day(0), "8.30")); // a bad start time: never armed
		// This task belongs to member 2, not the signed-in user 1.
		runSchedule(task("9", "2", day(0), day(0), "09:00"));
		runSchedule(task("7", "1", day(1), day(2), "09:00"));
		// Expired task 8 is dropped on merge; the others keep the order they arrived in.
		assertEquals(Arrays.asList("6", "9", "7"), storedIds());
		// Nothing is armed: 6 has a bad time, 9 belongs to another user, and 7 starts tomorrow.
		assertEquals(0, trackAlarms().size());

		// armed behind the bad entry
		runSchedule(task("7", "1", day(0), day(0), "09:15"));
		// A task with a known id replaces its entry in place, so the list stays 6, 9, 7. The bad
		// entry ahead of it does not stop 7 from being armed for today.
		assertEquals(Arrays.asList("6", "9", "7"), storedIds());
		assertEquals(1, trackAlarms().size());
		assertEquals(MINUTE.parse(day(0) + " 09:15").getTime(), trackAlarms().get(0).triggerAtTime);
	}

	@Test
	public void trackingUploadsMovedFixesAndEndsOnStop() throws Exception {
		// Sets the statics the tracker reads. A date of tomorrow with an end of 23:59 keeps the
		// run's end ahead of now.
		LatLngInfo.seller_id = "1";
		LatLngInfo.member_id = "1";
		LatLngInfo.track_id = "7";
		LocationInfo.uploadRate = "1";
		LocationInfo.date = day(1);
		LocationInfo.endTime = "23:59";
		IsStopService.isStop = false;
		// The location comes from this property as "lat,lng"; this is the starting fix.
		System.setProperty("baidu.location", "31.2300,121.4700");
		final TrajectoryService service = Robolectric.buildService(TrajectoryService.class).create().startCommand(0, 1).get();
		// TIMED_WAITING shows the worker is asleep between fixes, so the location can be changed
		// before the next reading.
		waitFor("worker asleep", new Callable<Boolean>() {
			public Boolean call() {
				return IsStopService.thread.getState() == Thread.State.TIMED_WAITING;
			}
		});
		idle();
		// Moves 0.001 degrees of latitude, about 111 m north, so the next fix counts as movement.
		System.setProperty("baidu.location", "31.2310,121.4700");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Two one-second advances of the main looper let the location callbacks run while the
		// worker sleeps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(IsStopService.thread.isAlive());
		// No track data has been uploaded while the run is still going.
		assertNull(server.last("Seller/SellerTrackData/Add"));

		IsStopService.isStop = true; // as LoginActivity stops it
		// Interrupting wakes the sleeping worker, so it sees isStop without waiting out its sleep.
		IsStopService.thread.interrupt();
		// The service stops itself and the upload request may land on either side of that, so the
		// two are awaited separately.
		waitFor("upload and stop", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		waitFor("upload", new Callable<Boolean>() {
			public Boolean call() {
				return server.list("trackData").size() > 0;
			}
		});
		JsonObject row = server.list("trackData").get(0).getAsJsonObject();
		assertEquals("1", row.get("user_id").getAsString());
		assertEquals("7", row.get("track_id").getAsString());
		JSONArray points = new JSONArray(row.get("data").getAsString());
		// Only the moved fix at 31.231 is uploaded; the starting fix at 31.23 is not in the
		// points.
		assertEquals(1, points.length());
		assertEquals(31.231, points.getJSONObject(0).getDouble("lat"), 1e-9);
		assertTrue(IsStopService.isStop);
	}

	@Test
	public void filterAndValidityEdges() throws Exception {
		// Boundary pairs: radius 18 at speed 0.75 is rejected while 17.9 passes; radius 25 at 0.76
		// passes, but 25.5 fails even at speed 5.
		assertFalse(LocateUtil.filterData(fix(10, 0)));
		assertTrue(LocateUtil.filterData(fix(25, 0.76f)));
		assertFalse(LocateUtil.filterData(fix(25.5f, 5)));
		assertFalse(LocateUtil.filterData(fix(18, 0.75f)));
		assertTrue(LocateUtil.filterData(fix(17.9f, 0.75f)));
		// The bounds are strict: latitude 90 and longitude -180 are rejected. Double.MIN_VALUE,
		// the smallest positive double, is rejected on either coordinate.
		assertTrue(LocateUtil.isValid(89.99, -179.99));
		assertFalse(LocateUtil.isValid(90, 0));
		assertFalse(LocateUtil.isValid(0, -180));
		assertFalse(LocateUtil.isValid(Double.MIN_VALUE, 10));
		assertFalse(LocateUtil.isValid(10, Double.MIN_VALUE));
	}

	@Test
	public void trackRequestAnswersTheUsersTaskOrFails() throws Exception {
		GetTrackRequest r = new GetTrackRequest(app());
		r.user_id = "1";
		r.seller_id = "1";
		// send answers "ok:" plus the content or "fail:" plus the message; the prefix is stripped
		// before parsing.
		JSONObject content = new JSONObject(send(r).substring("ok:".length()));
		assertEquals("7", content.getJSONObject("custom_content").getJSONObject("otherParameter").getString("id"));
		r.user_id = "2";
		// A user with no task on the server gets the fail message, not an empty content.
		assertEquals("fail:没有轨迹任务", send(r));
	}

	@Test
	public void testAlarmBroadcastStartsTheScheduleOnlyWhenNotRunning() {
		// Opening ResultTest1Activity sets track_id to "3" and schedules an alarm for the
		// TestReceiver action.
		open(ResultTest1Activity.class, new Intent());
		assertEquals("3", LatLngInfo.track_id);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals("com.sysazo.tourstore.service.TestReceiver", shadowOf(alarm.operation).getSavedIntent().getAction());
		alarms().fireAlarm(alarm);
		idle();
		// The first broadcast starts SaveInfoService because it is not yet running, and the
		// receiver shows a toast.
		assertNotNull(startedService(SaveInfoService.class));
		assertEquals("我接受到广播了", ShadowToast.getTextOfLatestToast());

		// Once ActivityManager reports the service as running, the same broadcast must not start
		// it again.
		running(SaveInfoService.class);
		app().sendBroadcast(new Intent("com.sysazo.tourstore.service.TestReceiver"));
		idle();
		assertNull(startedService(SaveInfoService.class));
	}
}
