/*
 * Stores data for the local store table (tb_StoreInfo) and for the store–attribute relation table,
 * and builds map statistics from both. Server store lists come in through the sync methods. They
 * update local rows whose server id matches, insert unknown stores, and then delete this seller's
 * live local rows that the server no longer returned, together with their visit data. Each sync
 * runs in one transaction on the application's shared SQLiteDatabase. The read side filters
 * through greenDAO query builders, or runs raw SQL that joins store counts with tb__province to
 * get ListBean rows with coordinates at province, city or area level. The seller and user ids come
 * from UserInfoUtils at call time. Rows with state 0 are the ones returned for upload, sync marks
 * rows with state 1, and sync treats state above 0 as live.
 */
package com.sysazo.tourstore.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.bean.AttributeInfo;
import com.sysazo.tourstore.bean.TempStoreAndAttrInfo;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.LocalDataStatusUtil;
import com.sysazo.tourstore.util.Loger;
import com.sysazo.tourstore.util.StringUtil;
import com.sysazo.tourstore.util.UserInfoUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_StoreInfoDao;
import de.greenrobot.daoexample.tb_Store_Attr_Relation;
import de.greenrobot.daoexample.tb_Store_Attr_RelationDao;
import de.greenrobot.daoexample.tb_Store_Attribute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TbStoreInfoDao {

    /**
     * Numeric ids are turned into strings by concatenation, so "" + 905 gives "905", and the
     * server_id comparisons depend on that form. Null shopkeeper and contact values also fall back
     * to this string.
     */
    private final String EMPTY = "";

    /**
     * 把一批次的门店数据批量插入到数据库中
     *
     * @param tb_StoreInfos
     */
    public void cacheStoreInfoList(List<tb_StoreInfo> tb_StoreInfos) {

        // A null or empty batch returns before the max-id query runs, so nothing is written.
        if (tb_StoreInfos == null || tb_StoreInfos.isEmpty()) {
            // 传入数据错误
            return;
        }

        // Local keys continue after the largest existing id. If the table's largest id is 41, the
        // first incoming store gets 42 and the next gets 43. The lookup covers the whole table,
        // not only this seller's rows.
        Long id = getMaxID();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The resource integer is written into both agent_id and system_id of every cached row.
        int dv = DemoApplication.getInstance().getResources().getInteger(R.integer.default_value);

        // One timestamp is taken for the whole batch, so each row's createdate and modifydate hold
        // the same string.
        String Createdate = simpleDateFormat.format(Calendar.getInstance().getTime());
        int Sellerid = UserInfoUtils.getSeller_id();

        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        for (tb_StoreInfo c : tb_StoreInfos) {
            c.setAgent_id(dv);
            c.setCreatedate(Createdate);
            c.setSeller_id(Sellerid);
            // This order is required. The server id is copied from the incoming id before setId
            // overwrites it with a local key. For incoming id 905 and next local id 42, the row
            // stores server_id "905" and _id 42. Swapping the two lines would store the local key
            // as the server id.
            c.setServer_id(String.valueOf(c.getId()));
            c.setId(id++);
            c.setModifydate(Createdate);
            c.setSystem_id(dv);
            // State 1 keeps the row out of getUploadStoreInfo, which selects only state 0.
            c.setState(1);
            // insertOrReplace replaces any row that already has this primary key, so the freshly
            // numbered ids decide which rows get overwritten.
            dao.insertOrReplace(c);
        }
        Loger.e("cacheStoreInfoList", "ok");

    }

    /**
     * Unlike cacheStoreInfoList, the entity's own id is bound as _id without renumbering. Seller
     * id and modify uid come from the current user, and state is fixed at 1. One compiled
     * statement is executed once per row inside a single transaction.
     */
    public void batchInsertStoreInfo(List<tb_StoreInfo> tb_StoreInfos) {
        if (tb_StoreInfos == null || tb_StoreInfos.isEmpty()) {
            return;
        }


        SQLiteDatabase db = DemoApplication.getInstance().db;
        String sql = "INSERT INTO TB__STORE_INFO (_id, SELLER_ID, SERVER_ID, AGENT_ID, SYSTEM_ID, PROVINCE, CITY, AREA, NAME, SHOPKEEPER, CONTACT, CREATEDATE, CREATEUID, MODIFYUID, MODIFYDATE, STATE, LNG, LAT, ADDRESS  ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The statement is compiled once and reused. Each row's bindings overwrite every one of
        // the 19 positions before executeInsert runs.
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction(); // 手动设置开始事务
        for (tb_StoreInfo c : tb_StoreInfos) {
            try {
                // A failed row, including one with a null value to bind, is only printed. The loop
                // goes on, and the transaction is still marked successful, so the other rows are
                // committed.
                stat.bindLong(1, c.getId());
                stat.bindLong(2, UserInfoUtils.getSeller_id());
                // Null server id, shopkeeper, contact and address become "". Null agent and system
                // ids become -1. Province, city, area, name, lng and lat are bound without a null
                // check.
                stat.bindString(3, c.getServer_id() == null ? "" : c.getServer_id());
                Loger.e("getServer_id", c.getServer_id());
                stat.bindLong(4, c.getAgent_id() == null ? -1 : c.getAgent_id());
                stat.bindLong(5, c.getSystem_id() == null ? -1 : c.getSystem_id());
                stat.bindString(6, c.getProvince());
                stat.bindString(7, c.getCity());
                stat.bindString(8, c.getArea());
                stat.bindString(9, c.getName());
                stat.bindString(10, c.getShopkeeper() == null ? "" : c.getShopkeeper());
                stat.bindString(11, c.getContact() == null ? "" : c.getContact());
                // Both date columns get Date.toString() text, not the "yyyy-MM-dd HH:mm:ss" format
                // used in cacheStoreInfoList.
                stat.bindString(12, new Date().toString());
                stat.bindLong(13, c.getCreateuid());
                stat.bindLong(14, UserInfoUtils.getUser_id());
                stat.bindString(15, new Date().toString());
                stat.bindLong(16, 1);
                stat.bindString(17, c.getLng());
                stat.bindString(18, c.getLat());
                stat.bindString(19, c.getAddress() == null ? "" : c.getAddress());
                stat.executeInsert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The transaction is marked successful before it ends, so every row that executed without
        // an exception is committed.
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        if (db != null) {
            db.endTransaction(); // 处理完成
        }
        // The statement is closed only after the transaction has ended.
        stat.close();


    }

    /**
     * Tag prefix for Loger calls in the sync methods.
     */
    public static final String TAG = "TbStoreInfoDao : ";

    /**
     * 用服务器返回的门店列表同步本地门店数据
     *
     * @param tb_StoreInfos
     */
    public void batchUpdateStoreData(List<tb_StoreInfo> tb_StoreInfos) {
        // An empty server list returns before the delete pass. Because of this, an empty response
        // never wipes the local stores.
        if (tb_StoreInfos == null || tb_StoreInfos.isEmpty()) {
            return;
        }

        SQLiteDatabase db = DemoApplication.getInstance().db;


        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        // 本地已有的门店
        List<tb_StoreInfo> localStoreList = dao.queryBuilder()
                .where(tb_StoreInfoDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
                .where(tb_StoreInfoDao.Properties.State.gt(0)).list();

        Loger.i(TAG, "localStoreList : " + localStoreList.toString());

        // Collects the local rows that some server store matched. After the loop these are
        // subtracted from localStoreList, and whatever remains there is deleted.
        List<tb_StoreInfo> need2DelList = new ArrayList<tb_StoreInfo>();

        // The local snapshot is read before the transaction begins. All updates, inserts and
        // deletions after this point commit together.
        db.beginTransaction(); // 手动设置开始事务
        String logMsg = UserInfoUtils.getUser_name() + "账户返回的服务器端 storeList.size: " + tb_StoreInfos.size();
        String logMsg2 = UserInfoUtils.getUser_name() + "账户返回的服器端 storeList: " + tb_StoreInfos.toString();
        System.out.println(tb_StoreInfos.toString());

        Loger.toFile(Constants.logDir, logMsg, false);
        Loger.toFile(Constants.logDir, logMsg2, false);

        // Each server store is matched against local rows with state above 0 whose Server_id
        // equals the incoming id. Unlike the local snapshot, this match does not filter by seller.
        for (tb_StoreInfo c : tb_StoreInfos) {

            //判断是本地已经存在这样一个门店，
            QueryBuilder<tb_StoreInfo> storeQB = dao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.State.gt(0))
                    .where(tb_StoreInfoDao.Properties.Server_id.eq(c.getId()));
            // A positive count updates the first matching row. A count of 0 inserts a new row.
            int count = (int) storeQB.buildCount().count();

            if (count > 0) {//修改门店
                // The local primary key is kept, and the server values are copied over it. State
                // is forced to 1, and the modify uid becomes the current user.
                tb_StoreInfo localStore = storeQB.list().get(0);
                localStore.setSeller_id(UserInfoUtils.getSeller_id());
                localStore.setAgent_id(c.getAgent_id());
                localStore.setSystem_id(c.getSystem_id());
                localStore.setProvince(c.getProvince());
                localStore.setCity(c.getCity());
                localStore.setArea(c.getArea());
                localStore.setName(c.getName());
                localStore.setShopkeeper(c.getShopkeeper() == null ? EMPTY : c.getShopkeeper());
                localStore.setContact(c.getContact() == null ? EMPTY : c.getContact());
                // The modify date uses Date.toString text.
                localStore.setModifydate(new Date().toString());
                localStore.setModifyuid(UserInfoUtils.getUser_id());
                localStore.setState(1);
                localStore.setLat(c.getLat());
                localStore.setLng(c.getLng());
                localStore.setAddress(c.getAddress());
                // The entity still carries its existing id, so insertOrReplace overwrites that row
                // in place.
                dao.insertOrReplace(localStore);

                for (tb_StoreInfo stored : localStoreList) {
                    // The stringified incoming id is compared with the stored text. Incoming 905
                    // gives "905", which matches a local server_id of "905", so that snapshot row
                    // is kept.
                    if ((EMPTY + c.getId()).equals(stored.getServer_id())) {
                        need2DelList.add(stored);
                    }
                }

            } else {//添加门店
                // The null id lets the database assign a new local key. The server id is stored as
                // the incoming id in text form. The creation date and creator come from the
                // server, and state is 1.
                tb_StoreInfo _tb_StoreInfo =
                        new tb_StoreInfo(null, UserInfoUtils.getSeller_id(),
                                EMPTY + c.getId(), c.getAgent_id(),
                                c.getSystem_id(), c.getProvince(),
                                c.getCity(), c.getArea(), c.getName(),
                                c.getShopkeeper() == null ? EMPTY : c.getShopkeeper(),
                                c.getContact() == null ? EMPTY : c.getContact(),
                                c.getCreatedate(), c.getCreateuid(),
                                UserInfoUtils.getUser_id(), new Date().toString(), 1,
                                c.getLat(), c.getLng(), c.getAddress());
                dao.insert(_tb_StoreInfo);
            }
        }

        //剩下的门店就要删了
        localStoreList.removeAll(need2DelList);
        // localStoreList now holds this seller's live rows that no server store matched. With
        // local server ids "1", "2" and "3" and a server list with ids 1 and 3, only the "2" row
        // remains. Rows with state 0 were never in the snapshot, so they survive the sync.
        logMsg = UserInfoUtils.getUser_name() + "账户需要删除的 storeList.size: " + localStoreList.size();
        Loger.toFile(Constants.logDir, logMsg, false);
        for (tb_StoreInfo store : localStoreList) {
            String message = "需要删除的门店：" + store.toString();
            Loger.toFile(Constants.logDir, message, false);

            // Before deleting, the row is looked up again by local id with state above 0. If it is
            // not found, the store is only logged.
            QueryBuilder<tb_StoreInfo> storeQB = dao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.Id.eq(store.getId()))
                    .where(tb_StoreInfoDao.Properties.State.gt(0));
            int count = (int) storeQB.buildCount().count();

            if (count > 0) {
                message = "正在删除门店：" + store.getName();
                Loger.toFile(Constants.logDir, message, false);

                // The store's visit data is removed first, keyed by the local id as a string. The
                // store row itself is deleted after that.
                tb_StoreInfo tb_storeInfo = storeQB.list().get(0);

                // 删除这个门店相关的所有拜访数据
                LocalDataStatusUtil.deldte_all_visitStores(EMPTY + tb_storeInfo.getId());

                // Deletes by the local primary key, not by the server id.
                dao.deleteByKey(store.getId());
            } else {
                message = "要删除门店：" + store.getName() + " 没查到";
                Loger.toFile(Constants.logDir, message, false);
            }
        }
        // Marks the whole sync successful so that updates, inserts and deletions commit together.
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        if (db != null) {
            db.endTransaction(); // 处理完成
        }
    }


    /**
     * 用服务器返回的门店及属性列表同步本地门店数据和门店属性关联表
     *
     * @param tempStoreAndAttrs
     */
    public void batchUpdateStoreDataNew(List<TempStoreAndAttrInfo> tempStoreAndAttrs) {
        // Follows the same update, insert and delete flow as batchUpdateStoreData. In addition,
        // the relation table is rebuilt from each store's attribute list, keyed by the local row
        // id.
        if (tempStoreAndAttrs == null || tempStoreAndAttrs.isEmpty()) {
            return;
        }

        SQLiteDatabase db = DemoApplication.getInstance().db;

        tb_StoreInfoDao storeDao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        tb_Store_Attr_RelationDao sarDao = DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao();

        // 本地已有的门店
        List<tb_StoreInfo> localStoreList = storeDao.queryBuilder()
                .where(tb_StoreInfoDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
                .where(tb_StoreInfoDao.Properties.State.gt(0)).list();

        Loger.i(TAG, "localStoreList : " + localStoreList.toString());

        List<tb_StoreInfo> need2DelList = new ArrayList<tb_StoreInfo>();

        // The transaction begins before the relation table is cleared. Clearing the table and
        // rebuilding it happen inside this same transaction.
        db.beginTransaction(); // 手动设置开始事务
        String logMsg = UserInfoUtils.getUser_name() + "账户返回的服务器端 storeList.size: " + tempStoreAndAttrs.size();
        String logMsg2 = UserInfoUtils.getUser_name() + "账户返回的服器端 storeList: " + tempStoreAndAttrs.toString();
        System.out.println(tempStoreAndAttrs.toString());

        Loger.toFile(Constants.logDir, logMsg, false);
        Loger.toFile(Constants.logDir, logMsg2, false);

        //清空关联表数据
        sarDao.deleteAll();
        List<AttributeInfo> allAttrList = new ArrayList<AttributeInfo>();
        // Relation rows are inserted for every store in the server list, whether it was updated or
        // newly inserted.
        for (TempStoreAndAttrInfo c : tempStoreAndAttrs) {

            // Holds the row id returned by insertOrReplace or insert. Relation rows use it as the
            // store key.
            long localStoreId;

            //判断是本地已经存在这样一个门店，
            QueryBuilder<tb_StoreInfo> storeQB = storeDao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.State.gt(0))
                    .where(tb_StoreInfoDao.Properties.Server_id.eq(c.getId()));
            int count = (int) storeQB.buildCount().count();

            if (count > 0) {//修改门店
                tb_StoreInfo localStore = storeQB.list().get(0);
                localStore.setSeller_id(UserInfoUtils.getSeller_id());
                localStore.setAgent_id(c.getAgent_id());
                localStore.setSystem_id(c.getSystem_id());
                localStore.setProvince(c.getProvince());
                localStore.setCity(c.getCity());
                localStore.setArea(c.getArea());
                localStore.setName(c.getName());
                localStore.setShopkeeper(c.getShopkeeper() == null ? EMPTY : c.getShopkeeper());
                localStore.setContact(c.getContact() == null ? EMPTY : c.getContact());
                localStore.setModifydate(new Date().toString());
                localStore.setModifyuid(UserInfoUtils.getUser_id());
                localStore.setState(1);
                localStore.setLat(c.getLat());
                localStore.setLng(c.getLng());
                localStore.setAddress(c.getAddress());
                // The entity keeps its existing id, so the returned row id is that same local key.
                localStoreId = storeDao.insertOrReplace(localStore);

                for (tb_StoreInfo stored : localStoreList) {
                    if ((EMPTY + c.getId()).equals(stored.getServer_id())) {
                        need2DelList.add(stored);
                    }
                }
            } else {//添加门店
                tb_StoreInfo _tb_StoreInfo =
                        new tb_StoreInfo(null, UserInfoUtils.getSeller_id(),
                                EMPTY + c.getId(), c.getAgent_id(),
                                c.getSystem_id(), c.getProvince(),
                                c.getCity(), c.getArea(), c.getName(),
                                c.getShopkeeper() == null ? EMPTY : c.getShopkeeper(),
                                c.getContact() == null ? EMPTY : c.getContact(),
                                c.getCreatedate(), c.getCreateuid(),
                                UserInfoUtils.getUser_id(), new Date().toString(), 1,
                                c.getLat(), c.getLng(), c.getAddress());
                // insert returns the newly assigned row id for the null-id entity.
                localStoreId = storeDao.insert(_tb_StoreInfo);
            }
            // 属性关联表数据
            List<AttributeInfo> attrList = c.attribute;
            // A null attribute list adds nothing. Both a null list and an empty list skip relation
            // rows for this store.
            if (attrList != null) {
                allAttrList.addAll(attrList);
            }
            if (attrList == null || attrList.isEmpty()){
                continue;
            }else {
                for (AttributeInfo temp : attrList) {
                    // The long row id is converted to an int through its string form, so 42L
                    // becomes "42" and then 42. A row id above Integer.MAX_VALUE would throw
                    // NumberFormatException. The relation's own id is null, so the database
                    // assigns it.
                    tb_Store_Attr_Relation sar = new tb_Store_Attr_Relation(null, temp.getId(), temp.getType(), Integer.parseInt(localStoreId + ""));
                    sarDao.insert(sar);
                }

            }
        }

        //剩下的门店就要删了
        localStoreList.removeAll(need2DelList);
        // The leftover snapshot rows are deleted exactly as in batchUpdateStoreData, with their
        // visit data removed first.
        logMsg = UserInfoUtils.getUser_name() + "账户需要删除的 storeList.size: " + localStoreList.size();
        Loger.toFile(Constants.logDir, logMsg, false);
        for (tb_StoreInfo store : localStoreList) {
            String message = "需要删除的门店：" + store.toString();
            Loger.toFile(Constants.logDir, message, false);

            QueryBuilder<tb_StoreInfo> storeQB = storeDao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.Id.eq(store.getId()))
                    .where(tb_StoreInfoDao.Properties.State.gt(0));
            int count = (int) storeQB.buildCount().count();

            if (count > 0) {
                message = "正在删除门店：" + store.getName();
                Loger.toFile(Constants.logDir, message, false);

                tb_StoreInfo tb_storeInfo = storeQB.list().get(0);

                // 删除这个门店相关的所有拜访数据
                LocalDataStatusUtil.deldte_all_visitStores(EMPTY + tb_storeInfo.getId());

                // Deletes by local key. The relation rows for this store were already cleared when
                // the table was emptied.
                storeDao.deleteByKey(store.getId());
            } else {
                message = "要删除门店：" + store.getName() + " 没查到";
                Loger.toFile(Constants.logDir, message, false);
            }
        }
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        if (db != null) {
            db.endTransaction(); // 处理完成
        }
    }


    /**
     * 添加一个门店信息，同时保存其选中的属性信息，属性信息不为空
     *
     * @param _tb_StoreInfo
     * @param allAttrlist   添加门店的属性信息
     */
    public void addStoreInfo(tb_StoreInfo _tb_StoreInfo, List<tb_Store_Attribute> allAttrlist) {
        // allAttrlist must be non-null, because it is iterated without a check. Only attributes
        // with isSelected() true get relation rows.
        SQLiteDatabase db = DemoApplication.getInstance().db;

        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        tb_Store_Attr_RelationDao sarDao = DemoApplication.getInstance().daoSession.getTb_Store_Attr_RelationDao();

        db.beginTransaction(); // 手动设置开始事务

        long localStoreId;

        // The returned row id becomes the store key of each relation row. A null id gets a new
        // key, and an existing id replaces that row.
        localStoreId = dao.insertOrReplace(_tb_StoreInfo);
        String log = "创建门店之后：\n" + " 门店id " + _tb_StoreInfo.getId() + "server_id" + _tb_StoreInfo.getServer_id();
        Loger.toFile(Constants.logDir, log, false);

        for (tb_Store_Attribute sAttr : allAttrlist) {
            if (sAttr.isSelected()) {
                tb_Store_Attr_Relation tar = new tb_Store_Attr_Relation(null,
                        Integer.parseInt(sAttr.getId() + ""),
                        sAttr.getType(),
                        Integer.parseInt(localStoreId + ""));
                sarDao.insert(tar);
            }
        }

        // The store row and its relation rows commit together.
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        if (db != null) {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * 获取tb_StoreInfo中最大ID加1，表为空时返回1
     *
     * @return
     */
    public long getMaxID() {
        // Sorts by Id descending and takes one row. An empty table gives 1, and a largest id of 41
        // gives 42.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        List<tb_StoreInfo> tb_StoreInfos = dao.queryBuilder().orderDesc(tb_StoreInfoDao.Properties.Id).limit(1).list();

        long id = 1;
        if (null != tb_StoreInfos && tb_StoreInfos.size() > 0) {
            tb_StoreInfo storeInfo = tb_StoreInfos.get(0);
            id = storeInfo.getId() + 1;
        }
        return id;
    }


    /**
     * 修改单条门店数据信息
     *
     * @param storeInfo
     */
    public boolean updateStoreInfo(tb_StoreInfo storeInfo) {
        // Any exception is swallowed, and the method reports false. It returns true only when
        // insertOrReplace returned normally.
        boolean success = false;
        try {
            tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
            dao.insertOrReplace(storeInfo);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }


    /**
     * 修改门店的状态
     *
     * @param id
     * @param state
     * @return
     */

    public boolean updateStoreInfo(Long id, int state) {
        // If no row has the id, get(0) on the empty list throws. The catch then turns success,
        // which starts true, into false.
        boolean success = true;
        try {
            tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
            tb_StoreInfo storeInfo = dao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.Id.eq(id)).limit(1).list().get(0);
            storeInfo.setState(state);
            dao.insertOrReplace(storeInfo);
        } catch (Exception e) {
            success = false;
        }
        return success;

    }


    /**
     * 修改门店的状态和服务器id
     *
     * @param id
     * @param state
     * @param storeId
     * @return
     */

    public boolean updateStoreInfo(Long id, int state, String storeId) {
        // Sets state and server id on the stored row in a single write. A missing id gives false,
        // just as in the two-argument overload.
        boolean success = true;
        try {
            tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
            tb_StoreInfo storeInfo = dao.queryBuilder()
                    .where(tb_StoreInfoDao.Properties.Id.eq(id)).limit(1).list().get(0);
            storeInfo.setState(state);
            storeInfo.setServer_id(storeId);
            dao.insertOrReplace(storeInfo);
        } catch (Exception e) {
            success = false;
        }
        return success;

    }

    /**
     * 找出所有需要上传到服务器的门店信息
     *
     * @return
     */
    public List<tb_StoreInfo> getUploadStoreInfo(String seller_id) {
        // Returns this seller's rows with state 0. These rows are excluded from the sync snapshot,
        // and the sync and cache methods write state 1 instead.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        return dao.queryBuilder()
                .where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id), tb_StoreInfoDao.Properties.State.eq(0))
                .list();
    }

    /**
     * 删除单条门店数据信息
     *
     * @param storeInfo
     */
    public boolean deleteStoreInfo(tb_StoreInfo storeInfo) {
        // Any exception, including one from a null storeInfo, gives false.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        boolean success = false;
        try {
            dao.deleteByKey(storeInfo.getId());
            success = true;
        } catch (Exception e) {

        }

        return success;
    }

    /**
     * 删除单条门店数据信息
     */
    public boolean deleteStoreInfo(Long id) {
        // Deletes by primary key, and any exception gives false.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        boolean success = false;
        try {
            dao.deleteByKey(id);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * deleteType is placed verbatim as the comparison operator and is meant to be one of the
     * ConditionType strings. For example, (0, ConditionType.EQUAL) gives "DELETE FROM
     * TB__STORE_INFO where STATE = 0". Failures are only logged.
     */
    public void deleteStoreInfoBystate(int state, String deleteType) {
        try {
            tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
            SQLiteDatabase sqLiteDatabase = dao.getDatabase();
            String sql = String.format("DELETE FROM TB__STORE_INFO where STATE %s %d", deleteType, state);
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            Loger.e("deleteStoreInfoBystate", "  ok  " + sql);
        } catch (Exception e) {
            Loger.e("deleteStoreInfoBystate", "  error  " + e.getMessage());
        }
    }

    /**
     * 在实体库中查询所有的门店
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoList() {
        // Returns every row in the table, across all sellers and states, in no set order.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        return dao.queryBuilder().build().list();
    }

    /**
     * 在实体库中查询登陆用户所管辖的所有的门店
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoList(String seller_id) {
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        // Returns this seller's rows, newest local id first.
        return dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id)).orderDesc(tb_StoreInfoDao.Properties.Id).list();
    }

    /**
     * 在实体库中查询登陆用户所管辖的某个城市的门店
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoList(String seller_id, String lastCity) {
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        // Matches the city exactly and orders rows newest first.
        return dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id), tb_StoreInfoDao.Properties.City.eq(lastCity)).orderDesc(tb_StoreInfoDao.Properties.Id).list();
    }

    /**
     * 在实体库中查询登陆用户所管辖的、lat lng不为空的门店，
     * 城市为空或为“全部”时不按城市过滤
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoListFromEarth(String seller_id, String lastCity) {
        // Null, empty and "全部" all run the same query without a city filter. Only any other value
        // adds an exact city match. Results are in ascending id order, and isNotNull does not
        // exclude empty coordinate strings.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        QueryBuilder<tb_StoreInfo> queryBuilder = dao.queryBuilder();
        if (lastCity != null) {
            if (lastCity.equals("全部")) {
                return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.Lat.isNotNull(),
                        tb_StoreInfoDao.Properties.Lng.isNotNull()
                ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
            } else if (!lastCity.isEmpty()) {
                return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.City.eq(lastCity),
                        tb_StoreInfoDao.Properties.Lat.isNotNull(),
                        tb_StoreInfoDao.Properties.Lng.isNotNull()
                ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
            } else {
                return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.Lat.isNotNull(),
                        tb_StoreInfoDao.Properties.Lng.isNotNull()
                ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
            }
        } else {
            return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.Lat.isNotNull(),
                    tb_StoreInfoDao.Properties.Lng.isNotNull()
            ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
        }
    }

    /**
     * 在实体库中查询某个城市lat lng不为空的门店：
     * indexPage为1时查已上传的门店，否则查该用户创建的门店
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoListFromEarth(String seller_id, int uid, String lastCity, int indexPage) {
        // When indexPage is 1, the query keeps rows of the city whose Server_id is greater than 0.
        // Any other value keeps the city's rows created by uid, whatever their server id.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        QueryBuilder<tb_StoreInfo> queryBuilder = dao.queryBuilder();
        if (indexPage == 1) {
            return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.City.eq(lastCity),
                    tb_StoreInfoDao.Properties.Lat.isNotNull(),
                    tb_StoreInfoDao.Properties.Lng.isNotNull(),
                    tb_StoreInfoDao.Properties.Server_id.gt(0)
            ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
        } else {
            return queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.City.eq(lastCity),
                    tb_StoreInfoDao.Properties.Lat.isNotNull(),
                    tb_StoreInfoDao.Properties.Lng.isNotNull(),
                    tb_StoreInfoDao.Properties.Createuid.eq(uid)
            ).orderAsc(tb_StoreInfoDao.Properties.Id).list();
        }
    }

    /**
     * One aggregate for the map. type is set to 1, 2 or 3 by the province, city and area queries.
     * This is a non-static inner class, so instances are made from within a TbStoreInfoDao.
     */
    public class ListBean {
        public String name;
        public int type;
        public int count;
        /**
         * The coordinates come from the matching tb__province row, not from the stores.
         */
        public double lat;
        public double lng;

        public ListBean(String name, int type, int count, double lat, double lng) {
            this.name = name;
            this.type = type;
            this.count = count;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Operator strings matched by getTb_StoreInfoListByState and spliced into
     * deleteStoreInfoBystate's SQL.
     */
    public static class ConditionType {
        public static final String LARGER = ">";
        public static final String LARGER_EQUAL = ">=";
        public static final String EQUAL = "=";
        public static final String LESS = "<";
        public static final String LESS_EQUAL = "<=";
    }

    /**
     * 在实体库中按状态条件查询登陆用户所管辖的门店
     *
     * @return
     */
    public List<tb_StoreInfo> getTb_StoreInfoListByState(String seller_id, int state, String selectType) {
        // selectType is compared with the five constants using equals, and a null selectType
        // throws. Any other string adds no condition, so every row of every seller is returned in
        // no set order.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        QueryBuilder<tb_StoreInfo> queryBuilder = dao.queryBuilder();

        if (selectType.equals(ConditionType.LARGER)) {
            queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.State.gt(state)).orderDesc(tb_StoreInfoDao.Properties.Id);
        } else if (selectType.equals(ConditionType.LARGER_EQUAL)) {
            queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.State.ge(state)).orderDesc(tb_StoreInfoDao.Properties.Id);
        } else if (selectType.equals(ConditionType.EQUAL)) {
            queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.State.eq(state)).orderDesc(tb_StoreInfoDao.Properties.Id);
        } else if (selectType.equals(ConditionType.LESS)) {
            queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.State.lt(state)).orderDesc(tb_StoreInfoDao.Properties.Id);
        } else if (selectType.equals(ConditionType.LESS_EQUAL)) {
            queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.State.le(state)).orderDesc(tb_StoreInfoDao.Properties.Id);
        }

        return queryBuilder.list();
    }

    /**
     * A null or empty lastCity, or "全部", goes to the three-argument version. Any other value is
     * used as a LIKE pattern with no % added, so it matches the whole city value, and SQLite's
     * LIKE ignores ASCII case.
     */
    public List<tb_StoreInfo> getTb_StoreInfoListByState(String seller_id, int state, String selectType, String lastCity) {
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        List<tb_StoreInfo> storeInfoList;
        if (lastCity == null || lastCity.isEmpty()) {
            // 不按城市过滤
            storeInfoList = getTb_StoreInfoListByState(seller_id, state, selectType);
        } else {

            if (lastCity.equals("全部")) {
                return getTb_StoreInfoListByState(seller_id, state, selectType);
            }

            QueryBuilder<tb_StoreInfo> queryBuilder = dao.queryBuilder();

            if (selectType.equals(ConditionType.LARGER)) {
                queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.State.gt(state),
                        tb_StoreInfoDao.Properties.City.like(lastCity))
                        .orderDesc(tb_StoreInfoDao.Properties.Id);
            } else if (selectType.equals(ConditionType.LARGER_EQUAL)) {
                queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.State.ge(state),
                        tb_StoreInfoDao.Properties.City.like(lastCity)
                ).orderDesc(tb_StoreInfoDao.Properties.Id);
            } else if (selectType.equals(ConditionType.EQUAL)) {
                queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.State.eq(state),
                        tb_StoreInfoDao.Properties.City.like(lastCity))
                        .orderDesc(tb_StoreInfoDao.Properties.Id);
            } else if (selectType.equals(ConditionType.LESS)) {
                queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.State.lt(state),
                        tb_StoreInfoDao.Properties.City.like(lastCity)
                ).orderDesc(tb_StoreInfoDao.Properties.Id);
            } else if (selectType.equals(ConditionType.LESS_EQUAL)) {
                queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.State.le(state),
                        tb_StoreInfoDao.Properties.City.like(lastCity)
                ).orderDesc(tb_StoreInfoDao.Properties.Id);
            }
            storeInfoList = queryBuilder.list();
        }
        return storeInfoList;
    }


    /**
     * Returns this seller's rows created by uid, newest local id first.
     */
    public List<tb_StoreInfo> getMyStoreList(String seller_id, int uid, int state) {
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        QueryBuilder<tb_StoreInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id), tb_StoreInfoDao.Properties.Createuid.eq(uid)).orderDesc(tb_StoreInfoDao.Properties.Id);
        return queryBuilder.list();
    }

    /**
     * 根据门店的id查询该门店信息
     *
     * @param id
     * @return
     */
    public List<tb_StoreInfo> searchTb_StoreInfoList(long id) {
        // Id is the primary key, so the list holds zero or one row.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        return dao.queryBuilder().where(tb_StoreInfoDao.Properties.Id.eq(id)).list();
    }

    /**
     * 根据门店的名字（like）查询所有的门店
     *
     * @param name
     * @return
     */
    public List<tb_StoreInfo> searchTb_StoreInfoList(String name) {
        // The name is used as the LIKE pattern exactly as given. Callers must add % for substring
        // matches.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        return dao.queryBuilder().where(tb_StoreInfoDao.Properties.Name.like(name)).list();
    }

    /**
     * 查询所有的门店区域（全部的区域包括未上传的）
     *
     * @param seller_id
     * @return
     */

    public List<String> searchTb_StoreAreaList(String seller_id) {
        // "全部区域" is always the first entry. Distinct provinces follow in order of first appearance
        // in the newest-first list, so provinces A, B, A give ["全部区域", "A", "B"]. A null province
        // is added at most once.
        List<String> provinces = new ArrayList<String>();
        provinces.add("全部区域");
        List<tb_StoreInfo> tb_StoreInfos = getTb_StoreInfoList(seller_id);
        // 收集不重复的省份
        if (null != tb_StoreInfos && !tb_StoreInfos.isEmpty()) {
            for (tb_StoreInfo tInfo : tb_StoreInfos) {
                if (!provinces.contains(tInfo.getProvince())) {
                    provinces.add(tInfo.getProvince());
                }
            }
        }

        return provinces;
    }

    /**
     * 根据省份名字查询销售商下所有的门店
     *
     * @param seller_id
     * @param province
     * @return
     */
    public List<tb_StoreInfo> searchTb_StoreInfoListByProvince(String seller_id, String province) {
        // Matches the province exactly, in no set order.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        return dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id), tb_StoreInfoDao.Properties.Province.eq(province)).list();
    }


    /**
     * 判断一个门店名字是否存在：
     * 本地数据库中该业务员自己添加过同名门店，或别人添加且已上传的同名门店
     *
     * @param seller_id
     * @param storeName
     * @param uid
     * @return
     */
    public boolean isStoreExist(int seller_id, String storeName, int uid) {
        // The first count covers this user's own rows with the name, in any state. If it is 0, a
        // second count covers other users' rows with the name and Server_id above 0.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        long count = dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                tb_StoreInfoDao.Properties.Name.eq(storeName), tb_StoreInfoDao.Properties.Createuid.eq(uid)).count();

        if (count > 0) {
            // 自己添加过同名门店
            return count > 0;
        }

        // 别人添加且已上传的同名门店
        count = dao.queryBuilder()
                .where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                        tb_StoreInfoDao.Properties.Name.eq(storeName),
                        tb_StoreInfoDao.Properties.Createuid.notEq(uid),
                        tb_StoreInfoDao.Properties.Server_id.gt(0)
                ).count();

        return count > 0;
    }


    /**
     * 编辑门店时判断门店名字是否已被使用（不包括当前门店）：
     * 自己添加过的同名门店，或别人添加且有服务器id的同名门店
     *
     * @param seller_id
     * @param uid
     * @param storeName
     * @param storeID
     * @return
     */
    public boolean isStoreExist(int seller_id, int uid, String storeName, long storeID) {
        // Same two-step check as the three-argument version, but the store being edited is
        // excluded by its id. The second log line is written whenever the first count is 0,
        // whatever the second count turns out to be.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();

        long count = dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                tb_StoreInfoDao.Properties.Id.notEq(storeID),
                tb_StoreInfoDao.Properties.Name.eq(storeName),
                tb_StoreInfoDao.Properties.Createuid.eq(uid)
        ).count();

        boolean exist = false;
        if (count > 0) {
            // 自己添加过同名门店
            Loger.e("isStoreExist", "我添加的存在了");
            exist = count > 0;
        } else {
            count = dao.queryBuilder().where(tb_StoreInfoDao.Properties.Seller_id.eq(seller_id),
                    tb_StoreInfoDao.Properties.Createuid.notEq(uid),
                    tb_StoreInfoDao.Properties.Name.eq(storeName),
                    tb_StoreInfoDao.Properties.Id.notEq(storeID),
                    tb_StoreInfoDao.Properties.Server_id.gt(0)
            ).count();

            Loger.e("isStoreExist", "别人添加的存在了");
            exist = count > 0;
        }

        return exist;

    }


    /**
     * The inner query counts stores per province, skipping empty names and the literal text
     * 'null'. It then joins tb__province rows of type 1 by name. Because this is an inner join,
     * provinces missing from tb__province are dropped.
     */
    public List<ListBean> getProvinceData(int seller_id, int uid, int state) {
        String sql = " select "
                + "  store.province as name, store.num as count,   tb__province.lat as lat,tb__province.lng as lng from tb__province  "
                + " join "
                + "  (  select province,count(province)  as num  from  "
                + "   (  select province from tb__store_info where province<>'null' and province<>'' %s %s %s "
                + " ) tb  "
                + "   group by tb.province  )"
                + " store  on store.province=tb__province.name and tb__province.type=1 ";

        String sellerIdCondition = "";
        String uidCondition = "";
        String serverIdCondition = "";

        if (state == 1) {
            sellerIdCondition = " and seller_id=" + seller_id;
            serverIdCondition = " and  server_id>0 ";
        } else {
            sellerIdCondition = " and seller_id=" + seller_id;
            uidCondition = " and createuid=" + uid;
        }

        // The three %s slots are filled as seller, server, uid. State 1 with seller 7 gives " and
        // seller_id=7 and  server_id>0 " and then an empty slot. Any other state with uid 3 gives
        // " and seller_id=7", an empty slot, then " and createuid=3".
        sql = String.format(sql, sellerIdCondition, serverIdCondition, uidCondition);

        Loger.e("sql", sql);
        List<ListBean> list = new ArrayList<ListBean>();

        SQLiteDatabase db = DemoApplication.getInstance().db;
        // Columns are read by position: name, count, lat, lng.
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            Loger.e("getProvinceData", cursor.getString(0) + ":" + ":" + cursor.getInt(1));
            ListBean listBean = new ListBean(cursor.getString(0), 1, cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3));
            list.add(listBean);
        }
        cursor.close();
        return list;
    }

    /**
     * State 1 counts the seller's stores with server_id above 0. Any other state counts stores
     * created by uid. City names are joined to tb__province rows with parent_id above 1, and each
     * result gets type 2.
     */
    public List<ListBean> getCityData(int seller_id, int uid, int state) {
        String sql;
        if (state == 1) {
            sql = " select "
                    + "  store.city,store.num,tb__province.lat,tb__province.lng   from tb__province  "
                    + " join "
                    + "  (" + "  select tb.city,count(tb.city) as num  from  "
                    + "  ( " + " select city from tb__store_info where server_id>0 and  " + " seller_id=" + seller_id + " ) tb " + " group by tb.city "
                    + "  )"
                    + " store " + "   on store.city=tb__province.name and tb__province.parent_id>1 ";
        } else {
            sql = " select "
                    + "  store.city,store.num,tb__province.lat,tb__province.lng   from tb__province  "
                    + " join "
                    + "  (" + "  select tb.city,count(tb.city) as num  from  "
                    + "  ( " + " select city from tb__store_info where createuid=" + uid + " and " + " seller_id=" + seller_id + " ) tb " + " group by tb.city "
                    + "  )"
                    + " store " + "   on store.city=tb__province.name and tb__province.parent_id>1 ";
        }

        Loger.e("sql", sql);
        List<ListBean> list = new ArrayList<ListBean>();

        SQLiteDatabase db = DemoApplication.getInstance().db;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.isClosed()) {
            Loger.e("fuck", "this is cloesed");
        }
        while (cursor.moveToNext()) {
            ListBean listBean = new ListBean(cursor.getString(0), 2, cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3));
            Loger.e("listBean", listBean.name + " : " + listBean.count);
            list.add(listBean);
        }
        Loger.e("getCityData", list.size() + "");
        cursor.close();
        return list;
    }

    public List<ListBean> getCityData(int seller_id, String province, int uid, int state) {
        String sql;
        // 省份作为查询参数绑定
        String[] args = null;
        if (state == 1) {
            sql = " select "
                    + "  store.city,store.num,tb__province.lat,tb__province.lng  from tb__province  "
                    + "join  "
                    + "( select city,count(city) as num  from   "
                    + "tb__store_info    where  ";

            // The province is bound as a parameter. When it is null or empty, args stays null and
            // no province condition is added. The filters pick the rows before they are grouped.
            if (!StringUtil.isEmpty(province)) {
                sql += " province=? and ";
                args = new String[]{province};
            }
            sql += "seller_id=" + seller_id + " and server_id>0 group by city,seller_id "
                    + " ) store "
                    + " on store.city=tb__province.name and tb__province.parent_id>1 ";
        } else {
            sql = " select "
                    + " store.city,store.num,tb__province.lat,tb__province.lng  from tb__province  "
                    + "join  "
                    + "( select city,count(city)  as num  from   "
                    + "tb__store_info   where  ";

            if (!StringUtil.isEmpty(province)) {
                sql += " province=? and ";
                args = new String[]{province};
            }
            // Other states count only uid's stores. With province "X", seller 7 and uid 3, the
            // WHERE clause reads "province=? and seller_id=7 and createuid=3".
            sql += " seller_id=" + seller_id + " and createuid=" + uid + " group by city,seller_id,createuid "
                    + " ) store "
                    + " on store.city=tb__province.name and tb__province.parent_id>1 ";
        }

        Loger.e("sql", sql);
        List<ListBean> list = new ArrayList<ListBean>();

        SQLiteDatabase db = DemoApplication.getInstance().db;
        Cursor cursor = db.rawQuery(sql, args);

        while (cursor.moveToNext()) {

            Loger.e("getCityData", cursor.getString(0) + ":" + cursor.getInt(1));
            ListBean listBean = new ListBean(cursor.getString(0), 2, cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3));
            list.add(listBean);
            Loger.e("getCityData", list.size() + "");
        }
        cursor.close();
        return list;
    }

    /**
     * 按省、市、区关联统计每个区域的门店数量
     *
     * @param seller_id
     * @param uid
     * @param state
     * @return
     */

    public List<ListBean> getAreaData(int seller_id, int uid, int state) {
        // Province, city and area rows of tb__province are chained through parent_id, with areas
        // limited to type 3. Store counts grouped by province, city and area are joined on all
        // three names, so an area name shared by two cities is counted separately.
        String sql = " select "
                + "  area.name as area,"
                + " tb.[num] as num,"
                + "   area.lat,area.lng "
                + " from "
                + "  tb__province as province"
                + " join"
                + " tb__province as  city"
                + "  on province._id=city.parent_id "
                + " join "
                + " tb__province as area"
                + " on  city._id=area.parent_id and area.type=3"
                + " join"
                + "  (select  province,city,area, count(area)  as num  from "
                + "  ( select province,city,area from tb__store_info where  %s %s %s "
                + " ) tb "
                + "   group by province,city,area )tb"
                + "  on  province.name=tb.province and city.name=tb.city and area.name=tb.area";
        String serverConditon = "server_id>0";
        String uidConditon = "";
        String sellerCondition;
        if (state == 1) {
            sellerCondition = "seller_id=" + seller_id + " and ";
        } else {
            serverConditon = "";
            uidConditon = "createuid=" + uid + " and ";
            sellerCondition = " seller_id=" + seller_id;
        }

        // The slots are filled as uid, seller, server. State 1 gives "where seller_id=7 and
        // server_id>0". Any other state gives "where createuid=3 and  seller_id=7".
        sql = String.format(sql, uidConditon, sellerCondition, serverConditon);

        Loger.e("sql", sql);
        List<ListBean> list = new ArrayList<ListBean>();

        SQLiteDatabase db = DemoApplication.getInstance().db;
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            Loger.e("getCityData", cursor.getString(0) + ":" + ":" + cursor.getInt(1));
            ListBean listBean =
                    new ListBean(cursor.getString(0), 3, cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3));
            list.add(listBean);
            Loger.e("getCityData", list.size() + "");
        }
        cursor.close();
        return list;
    }

    /**
     * tb1 is the city row, found by name, and its child rows tb2 are the areas. Only stores in
     * that city are counted per area, and state chooses uploaded stores or uid's stores as in the
     * other queries.
     */
    public List<ListBean> getAreaData(int seller_id, String city, int uid, int state) {
        String sql;
        if (state == 1) {
            sql = " select " + " tb2.name,store.num,tb2.lat,tb2.lng " + " from" + "  tb__province tb1 " + "   join" + "  tb__province  tb2"
                    + "  on" + "  tb2.parent_id=tb1._id " + "   and   tb1.parent_id>1 and tb1.name=?"
                    + "   join  ( select  area, count(area)  as num  from   tb__store_info    where city=? and "

                    + "  seller_id=" + seller_id + " and server_id>0 group by area,seller_id" + "  ) store  on  tb2.name=store.area ";
        } else {
            sql = " select " + " tb2.name,store.num,tb2.lat,tb2.lng " + " from" + "  tb__province tb1 " + "   join" + "  tb__province  tb2"
                    + "  on" + "  tb2.parent_id=tb1._id "
                    + "     and tb1.parent_id>1 and tb1.name=?"
                    + "   join  ( select  area, count(area)  as num  from   tb__store_info    where city=? and "

                    + "  seller_id=" + seller_id + " and createuid=" + uid + " group by area,seller_id,createuid  ) store  on  tb2.name=store.area ";
        }

        Loger.e("sql", sql);
        List<ListBean> list = new ArrayList<ListBean>();

        SQLiteDatabase db = DemoApplication.getInstance().db;

        // The city fills both placeholders, first the tb1.name match and then the store filter, in
        // that order.
        Cursor cursor = db.rawQuery(sql, new String[] { city, city });

        while (cursor.moveToNext()) {

            Loger.e("getCityData", cursor.getString(0) + ":" + ":" + cursor.getInt(1));
            ListBean listBean = new ListBean(cursor.getString(0), 3, cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3));
            list.add(listBean);
            Loger.e("getCityData", list.size() + "");
        }
        cursor.close();
        return list;
    }


    /**
     * 根据门店的id 查询门店的详细
     *
     * @param id
     * @return
     */
    public tb_StoreInfo geTbStoreInfo(long id) {
        // When no row has the id, the method returns a new, empty tb_StoreInfo instead of null.
        tb_StoreInfoDao dao = DemoApplication.getInstance().daoSession.getTb_StoreInfoDao();
        List<tb_StoreInfo> tb_StoreInfos = dao.queryBuilder().where(tb_StoreInfoDao.Properties.Id.eq(id)).list();

        if (null != tb_StoreInfos && tb_StoreInfos.size() > 0) {
            return tb_StoreInfos.get(0);
        } else {
            return new tb_StoreInfo();
        }
    }


}
