/*
 * Reuses the CreateStoreActivity form for an existing store. The store comes from the intent
 * instead of being new, the duplicate-name check also passes the store id, and save updates the
 * row and rewrites the attribute relations instead of inserting.
 */
package com.sysazo.tourstore.activity;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.util.ToastUtils;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_Store_Attr_Relation;
import de.greenrobot.daoexample.tb_Store_Attr_RelationDao;
import de.greenrobot.daoexample.tb_Store_Attribute;

/**
 * Edits the store passed as "tb_StoreInfo" (e.g. to add its position before upload). Its state
 * and server id stay; its attribute relations are replaced by the ones checked.
 */
public class EditStoreActivity extends CreateStoreActivity {

	@Override
	protected tb_StoreInfo loadStore() {
		// This is a deserialized copy of the store; save reads store.getId() for both the update
		// and the relations.
		return (tb_StoreInfo) getIntent().getSerializableExtra("tb_StoreInfo");
	}

	@Override
	protected String navTitle() {
		return "编辑门店";
	}

	@Override
	protected boolean nameUsed(String name) {
		return tbStoreInfoDao.isStoreExist(UserInfoUtils.getSeller_id(), UserInfoUtils.getUser_id(), name, store.getId());
	}

	@Override
	protected void save() {
		tbStoreInfoDao.updateStoreInfo(store);
		tb_Store_Attr_RelationDao sarDao = DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao();
		// All old relations are deleted first, so unchecked attributes lose theirs and saving
		// twice never duplicates a row.
		sarDao.deleteInTx(sarDao.queryBuilder()
				.where(tb_Store_Attr_RelationDao.Properties.Local_store_id.eq(store.getId())).list());
		for (tb_Store_Attribute attr : attrList) {
			if (attr.isSelected()) {
				// Writes one relation per checked attribute, carrying its type and keyed by the
				// local store id.
				sarDao.insert(new tb_Store_Attr_Relation(null, attr.getId().intValue(), attr.getType(),
						store.getId().intValue()));
			}
		}
		ToastUtils.show(this, "门店已保存");
	}
}
