/*
 * Replaces and queries the local province/city/district table. cacheProvince_City_Area swaps the
 * whole table in one transaction. getTb_Province finds a row by exact name and type.
 */
package com.sysazo.tourstore.dao;

import java.util.List;

import android.database.sqlite.SQLiteDatabase;

import com.sysazo.tourstore.DemoApplication;

import de.greenrobot.daoexample.tb_Province;
import de.greenrobot.daoexample.tb_ProvinceDao;

/**
 * 省、市、区表：type 1 省，2 市，3 区；_id 是服务器的区域id，市的 parent_id 是省id，区的 parent_id 是市id
 */
public class TbProvinceDao {

	/**
	 * 用服务器返回的省市区列表替换本地数据，列表为空时不动本地数据
	 */
	public void cacheProvince_City_Area(List<tb_Province> provinces) {
		if (provinces == null || provinces.isEmpty()) {
			return;
		}
		SQLiteDatabase db = DemoApplication.getInstance().db;
		tb_ProvinceDao dao = DemoApplication.getInstance().daoSession.getTb_ProvinceDao();
		// deleteAll and every insert share one transaction. If anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old rows remain.
		db.beginTransaction();
		try {
			dao.deleteAll();
			for (tb_Province p : provinces) {
				dao.insertOrReplace(p);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 按名字和类型查找，没有时返回 null
	 */
	public tb_Province getTb_Province(String name, int type) {
		// Both name and type must match exactly; a name stored only as a city (type 2) is not
		// found when asked for with type 1.
		List<tb_Province> list = DemoApplication.getInstance().daoSession.getTb_ProvinceDao().queryBuilder()
				.where(tb_ProvinceDao.Properties.Name.eq(name), tb_ProvinceDao.Properties.Type.eq(type))
				.limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}
}
