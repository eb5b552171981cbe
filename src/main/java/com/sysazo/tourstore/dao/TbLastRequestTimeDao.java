/*
 * Keeps one last-request time per seller in the tb_LastRequestTime table. find fetches the first
 * row for a seller id. The getter returns that row's time text. The adder reuses that row's id so
 * the seller keeps a single row.
 */
package com.sysazo.tourstore.dao;

import java.util.List;

import com.sysazo.tourstore.DemoApplication;

import de.greenrobot.daoexample.tb_LastRequestTime;
import de.greenrobot.daoexample.tb_LastRequestTimeDao;

/**
 * 每个客户(seller)最后一次向服务器请求数据的时间，一个客户一行
 */
public class TbLastRequestTimeDao {

	/**
	 * 该客户上次请求的时间 "yyyy-MM-dd HH:mm:ss"，没有记录时返回 null
	 */
	public String getLastRequestTime(String sellerId) {
		tb_LastRequestTime last = find(sellerId);
		return last == null ? null : last.getRequestTime();
	}

	/**
	 * 记录请求时间：已有该客户的行则更新，否则插入
	 */
	public void addLastRequestTime(tb_LastRequestTime lastRequestTime) {
		tb_LastRequestTimeDao dao = DemoApplication.getInstance().daoSession.getTb_LastRequestTimeDao();
		tb_LastRequestTime last = find(lastRequestTime.getSeller_id());
		if (last != null) {
			// Copying the existing primary key onto the new object makes insertOrReplace overwrite
			// that seller's row in place.
			lastRequestTime.setId(last.getId());
		}
		dao.insertOrReplace(lastRequestTime);
	}

	private tb_LastRequestTime find(String sellerId) {
		List<tb_LastRequestTime> list = DemoApplication.getInstance().daoSession.getTb_LastRequestTimeDao()
				.queryBuilder().where(tb_LastRequestTimeDao.Properties.Seller_id.eq(sellerId)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}
}
