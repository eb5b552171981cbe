/*
 * Reads and updates status fields of local visit, store, message, source, survey and tag rows.
 * Most methods load one entity by primary key through the application's greenDAO session, change
 * it and call update. Id parameters given as String are parsed with Long.parseLong or
 * Integer.parseInt, so non-numeric text throws NumberFormatException. Setters do nothing when the
 * row is missing. The survey completeness check and the bulk deletion of a store's visits use raw
 * SQL on the application's SQLiteDatabase instead of a Dao.
 */
package com.sysazo.tourstore.util;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.tourstore.DemoApplication;

import de.greenrobot.daoexample.DaoSession;
import de.greenrobot.daoexample.tb_Message_Source;
import de.greenrobot.daoexample.tb_Message_SourceDao;
import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_Survey;
import de.greenrobot.daoexample.tb_Survey_Message;
import de.greenrobot.daoexample.tb_Survey_MessageDao;
import de.greenrobot.daoexample.tb_Survey_Tag;
import de.greenrobot.daoexample.tb_Survey_TagDao;
import de.greenrobot.daoexample.tb_Value;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStore_Message;

/**
 * 本地拜访、门店、资源、调研数据的状态读写。
 * 修改都经过 greenDAO 的 Dao 完成，这样会话里缓存的实体也随之更新。
 * 拜访/消息状态：0 新建，1 已上传，2 有修改或资源待传，3 修改后已上传；资源状态：0 待传，1 已传，2 标记删除。
 * 查不到行时，int 返回 -1，String 返回 ""。
 */
public class LocalDataStatusUtil {

	/**
	 * The session is looked up from the application instance on every call, so this class keeps no
	 * reference of its own.
	 */
	private static DaoSession session() {
		return DemoApplication.getInstance().daoSession;
	}

	/**
	 * Turns a null column into -1, so callers compare plain ints and never unbox a null.
	 */
	private static int intOf(Integer value) {
		return value == null ? -1 : value;
	}

	private static String strOf(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Takes a long so the int visit ids used by callers widen automatically; load returns null for
	 * an unknown key.
	 */
	private static tb_VisitStore visit(long visitId) {
		return session().getTb_VisitStoreDao().load(visitId);
	}

	/**
	 * Returns null both when the visit is missing and when it has no store id, so callers need
	 * only one null check.
	 */
	private static tb_StoreInfo storeOfVisit(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null || visit.getStore_id() == null ? null
				: session().getTb_StoreInfoDao().load(visit.getStore_id());
	}

	public static int getTb_VisitStore_Seller_id(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null ? -1 : intOf(visit.getSeller_id());
	}

	/**
	 * Unlike the int getters, this returns null rather than -1 when the visit is missing or has no
	 * store.
	 */
	public static Long getTb_VisitStore_Store_id(String visitId) {
		tb_VisitStore visit = visit(Long.parseLong(visitId));
		return visit == null ? null : visit.getStore_id();
	}

	public static int getTb_VisitStore_Status(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null ? -1 : intOf(visit.getStatus());
	}

	public static String getTb_VisitStore_Longlat(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null ? "" : strOf(visit.getLonglat());
	}

	public static String getTb_VisitStore_Location(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null ? "" : strOf(visit.getLocation());
	}

	public static String getTb_VisitStore_execute_date(int visitId) {
		tb_VisitStore visit = visit(visitId);
		return visit == null ? "" : strOf(visit.getExecute_date());
	}

	public static void setTb_VisitStore_Status(String visitId, int status) {
		// A missing visit is skipped silently, so callers cannot tell whether any row changed.
		tb_VisitStore visit = visit(Long.parseLong(visitId));
		if (visit != null) {
			visit.setStatus(status);
			session().getTb_VisitStoreDao().update(visit);
		}
	}

	/**
	 * 删除拜访记录本身（其消息和资源由调用者删除）
	 */
	public static void del_Tb_VisitStore_Status(int visitId) {
		// deleteByKey on a key that is not present changes nothing.
		session().getTb_VisitStoreDao().deleteByKey((long) visitId);
	}

	/**
	 * 拜访所在门店的服务器id
	 */
	public static String getTb_Store_Server_Id(int visitId) {
		// Returns "" in three cases: the visit is missing, the visit has no store, or the store
		// has no server id yet.
		tb_StoreInfo store = storeOfVisit(visitId);
		return store == null ? "" : strOf(store.getServer_id());
	}

	public static int getTb_Store_Status(Long storeId) {
		// A null id returns -1 without running a query.
		tb_StoreInfo store = storeId == null ? null : session().getTb_StoreInfoDao().load(storeId);
		return store == null ? -1 : intOf(store.getState());
	}

	/**
	 * 门店上传成功：记下服务器门店id和新状态
	 */
	public static void setTb_Store_Status(String localStoreId, int serverStoreId, int state) {
		tb_StoreInfo store = session().getTb_StoreInfoDao().load(Long.parseLong(localStoreId));
		if (store != null) {
			// The int is stored as its decimal text, so a server id of 42 becomes "42".
			store.setServer_id(String.valueOf(serverStoreId));
			store.setState(state);
			session().getTb_StoreInfoDao().update(store);
		}
	}

	public static int getTb_VisitStore_Message_Status(int msgId) {
		tb_VisitStore_Message msg = session().getTb_VisitStore_MessageDao().load((long) msgId);
		return msg == null ? -1 : intOf(msg.getStatus());
	}

	public static void setTb_VisitStore_Message_Status(String msgId, int status) {
		tb_VisitStore_Message msg = session().getTb_VisitStore_MessageDao().load(Long.parseLong(msgId));
		if (msg != null) {
			msg.setStatus(status);
			session().getTb_VisitStore_MessageDao().update(msg);
		}
	}

	/**
	 * 按路径查资源的状态
	 */
	public static int getTb_Message_Source_Status(String path) {
		// limit(1): when several sources share one path, only the first row returned decides the
		// status.
		List<tb_Message_Source> list = session().getTb_Message_SourceDao().queryBuilder()
				.where(tb_Message_SourceDao.Properties.Path.eq(path)).limit(1).list();
		return list.isEmpty() ? -1 : intOf(list.get(0).getStatus());
	}

	public static void setTb_Message_Source_Status(int sourceId, int status) {
		tb_Message_Source source = session().getTb_Message_SourceDao().load((long) sourceId);
		if (source != null) {
			source.setStatus(status);
			session().getTb_Message_SourceDao().update(source);
		}
	}

	public static void delete_Tb_Message_Source(int sourceId) {
		session().getTb_Message_SourceDao().deleteByKey((long) sourceId);
	}

	/**
	 * 该消息(sign 1 拜访消息，2 调研消息)的资源是否都已上传，即没有状态为0的资源
	 */
	public static boolean uploadedSources4CurMessage(String msgId, String sign) {
		// Counts rows without loading entities; a message with no sources at all counts as fully
		// uploaded, because a count of 0 gives true.
		return session().getTb_Message_SourceDao().queryBuilder()
				.where(tb_Message_SourceDao.Properties.Message_id.eq(msgId),
						tb_Message_SourceDao.Properties.Sign.eq(sign),
						tb_Message_SourceDao.Properties.Status.eq(0)).count() == 0;
	}

	/**
	 * 设置调研消息的状态，返回它所属的调研id，查不到消息时返回 -1
	 */
	public static int setTb_Survey_Message_Status(String msgId, int status) {
		tb_Survey_Message msg = session().getTb_Survey_MessageDao().load(Long.parseLong(msgId));
		if (msg == null) {
			return -1;
		}
		msg.setStatus(status);
		session().getTb_Survey_MessageDao().update(msg);
		// -1 here cannot be told apart from the -1 returned for a missing message.
		return msg.getSurvey_id() == null ? -1 : msg.getSurvey_id().intValue();
	}

	/**
	 * 调研的消息都已上传：没有状态为0或2的消息，也没有待传(状态0)的资源
	 */
	public static boolean uploadedSurveyMessage4CurSurvey(int surveyId) {
		// The LEFT JOIN keeps every message of the survey and attaches its pending sign-2 sources.
		// A row is counted when the message is pending (status 0 or 2) or when a pending source
		// was attached. Example: message A has status 1 and no pending source, and message B has
		// status 1 and one pending source; the count is 1, so the result is false. A message with
		// several pending sources is counted several times, which does not matter because only
		// zero is tested.
		Cursor cursor = DemoApplication.getInstance().db.rawQuery(
				"SELECT count(*) FROM TB__SURVEY__MESSAGE AS M LEFT JOIN TB__MESSAGE__SOURCE AS S"
						+ " ON S.MESSAGE_ID = M._id AND S.SIGN = 2 AND S.STATUS = 0"
						+ " WHERE M.SURVEY_ID = ? AND (M.STATUS IN (0, 2) OR S._id IS NOT NULL)",
				new String[] { String.valueOf(surveyId) });
		try {
			// If the cursor has no row the result is false; finally closes the cursor even when
			// getInt throws.
			return cursor.moveToFirst() && cursor.getInt(0) == 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 调研已全部上传
	 */
	public static void setTb_Survey_Status4upload(int surveyId) {
		tb_Survey survey = session().getTb_SurveyDao().load((long) surveyId);
		if (survey != null) {
			// Sets status 1 whatever the current status is.
			survey.setStatus(1);
			session().getTb_SurveyDao().update(survey);
		}
	}

	public static void updageServerSurveyId(String localId, String serverId) {
		tb_Survey survey = session().getTb_SurveyDao().load(Long.parseLong(localId));
		if (survey != null) {
			survey.setServer_id(serverId);
			session().getTb_SurveyDao().update(survey);
		}
	}

	/**
	 * 调研上传成功：待传(状态0、2)的标签置为已上传
	 */
	public static void setTb_Survey_Tag_Status(String localSurveyId) {
		tb_Survey_TagDao dao = session().getTb_Survey_TagDao();
		// greenDAO joins where and whereOr with AND, so the filter is Survey_id = localSurveyId
		// AND (Status = 0 OR Status = 2); tags with any other status are left unchanged.
		List<tb_Survey_Tag> tags = dao.queryBuilder()
				.where(tb_Survey_TagDao.Properties.Survey_id.eq(localSurveyId))
				.whereOr(tb_Survey_TagDao.Properties.Status.eq(0), tb_Survey_TagDao.Properties.Status.eq(2)).list();
		for (tb_Survey_Tag tag : tags) {
			tag.setStatus(1);
		}
		// All changed tags are written in one transaction; an empty list writes nothing.
		dao.updateInTx(tags);
	}

	/**
	 * 调研上传成功：待传(状态0、2)的消息置为已上传；没有待传的资源时调研也置为已上传
	 */
	public static void setAllTb_Survey_Message_Status(String localSurveyId) {
		tb_Survey_MessageDao dao = session().getTb_Survey_MessageDao();
		List<tb_Survey_Message> msgs = dao.queryBuilder()
				.where(tb_Survey_MessageDao.Properties.Survey_id.eq(localSurveyId))
				.whereOr(tb_Survey_MessageDao.Properties.Status.eq(0), tb_Survey_MessageDao.Properties.Status.eq(2)).list();
		for (tb_Survey_Message msg : msgs) {
			msg.setStatus(1);
		}
		// Messages must be written before the check below, so that only pending sources can still
		// block the survey. Running the check first would see these messages as pending and always
		// return false.
		dao.updateInTx(msgs);
		// Throws NumberFormatException when localSurveyId is not numeric, after the messages have
		// already been updated.
		int surveyId = Integer.parseInt(localSurveyId);
		if (uploadedSurveyMessage4CurSurvey(surveyId)) {
			setTb_Survey_Status4upload(surveyId);
		}
	}

	/**
	 * 调研的产品id(产品是99类选项的 tb_Value 行，其 _id 即服务器id)，查不到时返回 ""
	 */
	public static String getServerProductId(String productId) {
		tb_Value product = session().getTb_ValueDao().load(Long.parseLong(productId));
		// Returns the loaded row's own key as text, so for any existing row the result is
		// productId's numeric value, e.g. "007" gives "7".
		return product == null ? "" : String.valueOf(product.getId());
	}

	/**
	 * 删除门店的全部拜访数据：拜访、拜访消息、调研、调研标签、调研消息及它们的资源
	 */
	public static void deldte_all_visitStores(String localStoreId) {
		SQLiteDatabase db = DemoApplication.getInstance().db;
		// The same subquery is used in every statement, and each statement binds the one argument.
		String visits = "(SELECT _id FROM TB__VISIT_STORE WHERE STORE_ID = ?)";
		String[] args = new String[] { localStoreId };
		// The transaction makes the seven deletes all-or-nothing.
		db.beginTransaction();
		try {
			// Sources go first because their filter reaches them through message rows that later
			// statements remove. For the same reason messages and surveys go before visits, and
			// tags go before surveys.
			db.execSQL("DELETE FROM TB__MESSAGE__SOURCE WHERE SIGN = 1 AND MESSAGE_ID IN"
					+ " (SELECT _id FROM TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID IN " + visits + ")", args);
			db.execSQL("DELETE FROM TB__MESSAGE__SOURCE WHERE SIGN = 2 AND MESSAGE_ID IN"
					+ " (SELECT _id FROM TB__SURVEY__MESSAGE WHERE VISITSTORE_ID IN " + visits + ")", args);
			db.execSQL("DELETE FROM TB__VISIT_STORE__MESSAGE WHERE VISITSTORE_ID IN " + visits, args);
			db.execSQL("DELETE FROM TB__SURVEY__MESSAGE WHERE VISITSTORE_ID IN " + visits, args);
			db.execSQL("DELETE FROM TB__SURVEY__TAG WHERE SURVEY_ID IN"
					+ " (SELECT _id FROM TB__SURVEY WHERE VISITSTORE_ID IN " + visits + ")", args);
			db.execSQL("DELETE FROM TB__SURVEY WHERE VISITSTORE_ID IN " + visits, args);
			// Visits are deleted last, because every earlier statement selects through them.
			db.execSQL("DELETE FROM TB__VISIT_STORE WHERE STORE_ID = ?", args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// 删除没有经过 Dao，清掉会话缓存，以免再读到已删除的实体
		session().clear();
	}
}
