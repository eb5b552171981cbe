/*
 * Starts or resumes a local store visit for the signed-in seller and user, then opens the matching
 * visit screen. createVisit drives the flow. createOneLocalTourStore reuses a visit created today
 * for the store, or inserts a new one. getSonOptionContentFlags then counts the saved messages
 * under each parent option. If any rows come back, the editing activity opens with the visit id.
 * Otherwise getFirstOptionList loads the top-level options and VisitStoreActivity starts at index
 * 1. Every query here filters on the seller and user ids from UserInfoUtils, and
 * checkTourStoreIdIsToday applies the same same-day test to a given id.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.activity.EditTourStoreWorkFlowActivityOld;
import com.sysazo.tourstore.activity.VisitStoreActivity;
import com.sysazo.tourstore.bean.EditOptionContentParams;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.tb_Option;
import de.greenrobot.daoexample.tb_OptionDao;
import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_VisitStore;
import de.greenrobot.daoexample.tb_VisitStoreDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 进行开始巡店及直接显示巡店流程类
 */
public class CreateVisitStoreHelper {

    /**
     * Returns the id of the visit row to use. A row counts as today's when TimeUtil.date2String of
     * its createdate equals that of now. For example, a row for this store created earlier the
     * same day is reused and nothing is inserted. A row from an earlier day does not match, so a
     * new row is inserted. The id that insert returns is the new row's key.
     */
    public static long createOneLocalTourStore(tb_StoreInfo currentStore, String longlat, String address) {
        long curTourStoreId = -1;
        tb_VisitStoreDao tourStoreDao = DemoApplication.getInstance().daoSession.getTb_VisitStoreDao();
        QueryBuilder<tb_VisitStore> qb = tourStoreDao.queryBuilder()
                .where(tb_VisitStoreDao.Properties.Store_id.eq(currentStore.getId()))
                .where(tb_VisitStoreDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
                .where(tb_VisitStoreDao.Properties.Createuid.eq(UserInfoUtils.getUser_id()));
        // The candidate row is built before it is known to be needed. The null id lets greenDAO
        // assign the key. Integer.valueOf throws NumberFormatException if the seller or user id is
        // not numeric.
        tb_VisitStore newVisitStore = new tb_VisitStore(null,
                Integer.valueOf(UserInfoUtils.getSeller_id()), "", currentStore.getId(), TimeUtil.date2SDFString(new Date()),
                longlat, address, new Date(), Integer.valueOf(UserInfoUtils.getUser_id()),
                Integer.valueOf(UserInfoUtils.getUser_id()), new Date(), Integer.valueOf(0));
        // The count query lets the method skip loading rows when there are none. Both branches
        // insert when no same-day row is found.
        long tourStoreCount = qb.buildCount().count();
        if (tourStoreCount > 0) {
            List<tb_VisitStore> tourStoreList = qb.list();
            String curDate = TimeUtil.date2String(new Date());
            for (tb_VisitStore visitStore : tourStoreList) {
                String createDate = TimeUtil.date2String(visitStore.getCreatedate());
                if (curDate.equals(createDate)) {
                    curTourStoreId = visitStore.getId();
                    // The first same-day row in query order wins, and any later ones are ignored.
                    break;
                }
            }
            if (curTourStoreId == -1) {
                curTourStoreId = tourStoreDao.insert(newVisitStore);
            }
        } else {
            curTourStoreId = tourStoreDao.insert(newVisitStore);
        }
        System.out.println("StoreInfoAdapter __  curTourStoreId :  " + curTourStoreId);
        return curTourStoreId;
    }

    /**
     * The query joins each message M to its option O, then joins O to its parent T. The condition
     * parent_id >= 1 drops options that have no parent. Grouping by parent yields one row per
     * parent, holding that parent's name and its message count. On a new visit this list is empty.
     */
    public static ArrayList<TempSonOptionContentFlag> getSonOptionContentFlags(long curVisitStoreId) {
        String sql = "SELECT T.name as option_name, O.parent_id AS option_id, "
                + " count(*) AS count FROM TB__VISIT_STORE__MESSAGE AS M INNER JOIN "
                + "TB__OPTION AS O ON O._id = M.option_id "
                + "INNER JOIN TB__OPTION as T ON T._id = O.PARENT_ID"
                + " WHERE M.visitstore_id = " + curVisitStoreId + " AND M.seller_id = " + UserInfoUtils.getSeller_id()
                + " AND O.parent_id >= 1 AND M.createuid = " + UserInfoUtils.getUser_id()
                + " GROUP BY O.parent_id";

        Cursor cursor = null;
        // If rawQuery throws, the error is printed and the empty list is returned, just as when no
        // rows match.
        try {
            cursor = DemoApplication.getInstance().db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<TempSonOptionContentFlag> tempList = new ArrayList<CreateVisitStoreHelper.TempSonOptionContentFlag>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempSonOptionContentFlag contentFalg = new TempSonOptionContentFlag();
                contentFalg.option_name = cursor.getString(cursor.getColumnIndex("option_name"));
                contentFalg.option_id = cursor.getString(cursor.getColumnIndex("option_id"));
                contentFalg.count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
                tempList.add(contentFalg);
            }
            // The cursor is closed only after every row has been copied into the list.
            cursor.close();
        }
        return tempList;
    }

    /**
     * Top-level options are those with parent_id 0 for the current seller, with sign 1 and type
     * not 99. They are sorted by the Order column ascending, which fixes the order of the visit
     * steps.
     */
    public static List<tb_Option> getFirstOptionList() {
        tb_OptionDao optionDao = DemoApplication.getInstance().daoSession.getTb_OptionDao();
        QueryBuilder<tb_Option> optionQB = optionDao.queryBuilder().where(tb_OptionDao.Properties.Parent_id.eq(0))
                .where(tb_OptionDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
                .where(tb_OptionDao.Properties.Sign.eq(1)).where(tb_OptionDao.Properties.Type.notEq(99));
        List<tb_Option> optionList = optionQB.orderAsc(tb_OptionDao.Properties.Order).list();
        return optionList;
    }

    public static void createVisit(Activity activity, tb_StoreInfo currentStore) {
        Intent intent = new Intent();
        // Location and address are passed empty, so a visit created from here has no coordinates.
        long curVisitStoreId = createOneLocalTourStore(currentStore, "", "");
        ArrayList<TempSonOptionContentFlag> tempList = getSonOptionContentFlags(curVisitStoreId);
        if (tempList != null && tempList.size() > 0) {
            intent.setClass(activity, EditTourStoreWorkFlowActivityOld.class);
            // The editing activity receives tourStoreId as a String, while VisitStoreActivity
            // receives it as a long at the other branch. Each receiver must read it with the
            // matching type.
            intent.putExtra("tourStoreId", curVisitStoreId + "");
            activity.startActivity(intent);
        } else {
            Loger.e("createVisit", "kaishi  chuang jian intent");
            List<tb_Option> optionList = getFirstOptionList();
            if (optionList != null && optionList.size() > 0) {
                EditOptionContentParams contentParams = new EditOptionContentParams();
                intent.setClass(activity, VisitStoreActivity.class);
                contentParams.setStoreName(currentStore.getName());
                contentParams.setOptionList(optionList);
                contentParams.setCurOptionIndex(1);
                contentParams.setCurTourStoreId(String.valueOf(curVisitStoreId));
                intent.putExtra("contentParams", contentParams);
                intent.putExtra("tourStoreId", curVisitStoreId);
                activity.startActivity(intent);
            } else {
                // With no messages and no top-level options, only a notification is shown and no
                // activity starts.
                NiftyDialogUtils.showGetServiceDataFailedNotification(activity, "巡店流程为空,请到后台插入数据！");
            }
        }
    }

    /**
     * Id is the primary key, so the query returns zero rows or one. The method is true only when
     * that row exists for this seller and user and was created on the current date.
     */
    public static boolean checkTourStoreIdIsToday(String curVisitStoreId) {
        tb_VisitStoreDao tourStoreDao = DemoApplication.getInstance().daoSession.getTb_VisitStoreDao();
        QueryBuilder<tb_VisitStore> tourStoreQB = tourStoreDao.queryBuilder().where(tb_VisitStoreDao.Properties.Id.eq(curVisitStoreId))
                .where(tb_VisitStoreDao.Properties.Seller_id.eq(UserInfoUtils.getSeller_id()))
                .where(tb_VisitStoreDao.Properties.Createuid.eq(UserInfoUtils.getUser_id()));

        String curDate = TimeUtil.date2String(new Date());
        long tourStoreCount = tourStoreQB.buildCount().count();
        if (tourStoreCount > 0) {
            List<tb_VisitStore> tourStoreList = tourStoreQB.list();
            tb_VisitStore visitStore = tourStoreList.get(0);
            String createDate = TimeUtil.date2String(visitStore.getCreatedate());
            if (curDate.equals(createDate)) {
                return true;
            }
        }
        return false;
    }


    /**
     * One row of getSonOptionContentFlags: parent option name, parent id as text, and the number of messages under
     * it.
     */
    public static class TempSonOptionContentFlag {
        public String option_name;
        public String option_id;
        public int count;
    }


}
