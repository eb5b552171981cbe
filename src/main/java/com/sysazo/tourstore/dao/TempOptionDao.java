/*
 * Refreshes two local tables from the login reply, each inside one database transaction. Options
 * are synced for the current seller: options no longer sent are kept but marked sign 0, sent
 * options are upserted with defaults filled in, and each option's values are deleted and
 * rewritten. Store attributes are simply cleared and reinserted.
 */
package com.sysazo.tourstore.dao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.database.sqlite.SQLiteDatabase;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.DaoSession;
import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_OptionDao;
import de.greenrobot.daoexample.tb_Store_Attribute;
import de.greenrobot.daoexample.tb_Store_AttributeDao;
import de.greenrobot.daoexample.tb_Value;
import de.greenrobot.daoexample.tb_ValueDao;

/**
 * 登录后用服务器返回的巡店选项和门店属性更新本地表
 */
public class TempOptionDao {

	/**
	 * 选项的 _id 是服务器id。服务器不再返回的当前客户的旧选项置为停用(sign=0)而不删除，
	 * 这样已有拜访记录引用的选项行不会丢失；每个选项的可选值(values)整体替换。列表为空时不动本地数据。
	 */
	public static void batchUpdateOptionData(List<tb_Option> options) {
		if (options == null || options.isEmpty()) {
			return;
		}
		SQLiteDatabase db = DemoApplication.getInstance().db;
		DaoSession session = DemoApplication.getInstance().daoSession;
		tb_OptionDao optionDao = session.getTb_OptionDao();
		tb_ValueDao valueDao = session.getTb_ValueDao();
		int sellerId = UserInfoUtils.getSeller_id();
		db.beginTransaction();
		try {
			// The incoming ids are collected first so the loop below checks membership quickly;
			// for old ids {1,2,3} and new {2,3,4}, only option 1 is disabled.
			Set<Long> newIds = new HashSet<Long>();
			for (tb_Option option : options) {
				newIds.add(option.getId());
			}
			List<tb_Option> oldList = optionDao.queryBuilder()
					.where(tb_OptionDao.Properties.Seller_id.eq(sellerId)).list();
			for (tb_Option old : oldList) {
				if (!newIds.contains(old.getId())) {
					old.setSign(0);
					optionDao.update(old);
				}
			}
			// Null seller, parent and sign are filled before saving: the current seller, parent 0
			// and sign 1. A re-sent option that had been disabled therefore becomes active again
			// unless the server sends its own sign.
			for (tb_Option option : options) {
				if (option.getSeller_id() == null) {
					option.setSeller_id(sellerId);
				}
				if (option.getParent_id() == null) {
					option.setParent_id(0L);
				}
				if (option.getSign() == null) {
					option.setSign(1);
				}
				optionDao.insertOrReplace(option);
				// Old values are removed before the new ones are inserted, so values dropped on
				// the server disappear locally. Each new value gets option_id set to tie it to its
				// option.
				valueDao.deleteInTx(valueDao.queryBuilder()
						.where(tb_ValueDao.Properties.Option_id.eq(option.getId())).list());
				if (option.values != null) {
					for (tb_Value value : option.values) {
						value.setOption_id(option.getId());
						valueDao.insertOrReplace(value);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 门店属性表整体替换为服务器返回的属性(_id 是服务器属性id)，列表为空时不动本地数据
	 */
	public static void batchUpdateStoreAttrs(List<tb_Store_Attribute> storeAttrs) {
		if (storeAttrs == null || storeAttrs.isEmpty()) {
			return;
		}
		SQLiteDatabase db = DemoApplication.getInstance().db;
		tb_Store_AttributeDao dao = DemoApplication.getInstance().daoSession.getTb_Store_AttributeDao();
		db.beginTransaction();
		try {
			dao.deleteAll();
			for (tb_Store_Attribute attr : storeAttrs) {
				dao.insertOrReplace(attr);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
