/*
 * Collects one store visit's locally stored visit, survey and store records from SQLite and
 * greenDAO and turns them into JSON-style strings for upload. The constructor resolves seller_id
 * and store_id from the visit id, and these ids then filter the queries. getData first refreshes
 * storeInfoList through getStoreData, then returns one map per visit or survey message row;
 * compileContents turns those maps into the answer array, and a caller can pass storeInfoList to
 * compileStoreContent. getSurveyContentParam builds survey entries with their tags and
 * second-level answers, and compileDeleteResources lists source files marked status 2 and records
 * their ids in deletedSourceIds. The class also sets up the two upload progress dialogs and a
 * prompt to add a store location.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.activity.EditStoreActivity;
import com.sysazo.tourstore.bean.ItemJsonContent;
import com.sysazo.tourstore.bean.StoreInfo;
import com.sysazo.tourstore.bean.SurveyContentInfo;
import com.sysazo.tourstore.bean.Tag;

import de.greenrobot.daoexample.tb_StoreInfo;
import de.greenrobot.daoexample.tb_Store_Attr_Relation;
import de.greenrobot.daoexample.tb_Store_Attr_RelationDao;
import de.greenrobot.daoexample.tb_Store_Attribute;
import de.greenrobot.daoexample.tb_Store_AttributeDao;
import de.greenrobot.daoexample.tb_Survey;
import de.greenrobot.daoexample.tb_SurveyDao;
import de.greenrobot.daoexample.tb_Survey_Tag;
import de.greenrobot.daoexample.tb_Survey_TagDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadTourStoreHelper
{
    private static final String TAG = "UploadTourStoreHelper : ";

    /**
     * Seller filter for the visit, message, store and delete queries; it stays -1 only if the
     * lookup in the constructor returns -1.
     */
    private int seller_id = -1;

    /**
     * Local store row id used by getStoreData. If it is null, the query text reads S._id=null,
     * which matches no row in SQL, so storeInfoList stays empty.
     */
    private Long store_id = null;

    /**
     * Set to true only by the media dialog's cancel button; nothing in this class sets it back to
     * false.
     */
    public boolean cancle = false;

    /**
     * The visit-store id, pasted as text into every visit and survey query, so it must be numeric;
     * the constructor's parseInt throws NumberFormatException otherwise.
     */
    private String tourStoreId;

    /**
     * Message status filter. getData turns any nonzero value into 2 and keeps it in this field, so
     * later calls also use 2.
     */
    private int tourStoreStatus = 0;

    /**
     * Replaced with a fresh list on every getData call, so read it only after getData.
     */
    public List<StoreInfo> storeInfoList = new ArrayList<StoreInfo>();

    /** The source rows compileDeleteResources listed; the caller deletes them once the server has taken the list. */
    public List<Integer> deletedSourceIds = new ArrayList<Integer>();

    /**
     * The application's shared database handle, read once when the helper is built.
     */
    public SQLiteDatabase db = DemoApplication.getInstance().db;

    public UploadTourStoreHelper(String tourStoreId, int storeStutas)
    {
        this.tourStoreId = tourStoreId;
        this.tourStoreStatus = storeStutas;
        // seller_id is looked up by the numeric visit id and store_id by the id string.
        seller_id = LocalDataStatusUtil.getTb_VisitStore_Seller_id(Integer.parseInt(tourStoreId));
        store_id = LocalDataStatusUtil.getTb_VisitStore_Store_id(tourStoreId);
    }

    public void setTourStoreStatus(int tourStoreStatus)
    {
        this.tourStoreStatus = tourStoreStatus;
    }

    /**
     * 获取调研数据
     */
    public String getSurveyContentParam()
    {
        // Stays empty when the visit has no matching survey, so callers get "" rather than "[]".
        String result = "";
        // The where clauses are ANDed: status between 0 and 2 inclusive but not 1 leaves statuses
        // 0 and 2, limited to surveys of this visit created by the current user.
        List<tb_Survey> surveyList = DemoApplication
                .getInstance()
                .daoSession
                .getTb_SurveyDao()
                .queryBuilder()
                .where(tb_SurveyDao.Properties.Visitstore_id.eq(tourStoreId))
                .where(tb_SurveyDao.Properties.Status.between(0, 2))
                .where(tb_SurveyDao.Properties.Status.notEq(1))
                .where(tb_SurveyDao.Properties.Createuid.eq(UserInfoUtils.getUser_id())).list();
        if (surveyList != null && surveyList.size() > 0)
        {
            List<SurveyContentInfo> contentList = new ArrayList<SurveyContentInfo>();
            for (tb_Survey survey : surveyList)
            {
                // The local product id is mapped to the server's product id before it is sent.
                String serverProductId = LocalDataStatusUtil.getServerProductId(survey
                        .getProduct_id() + "");
                SurveyContentInfo info = new SurveyContentInfo(serverProductId, survey
                        .getOption_id() + "", survey.getId() + "");
                // 设置调研服务器ID
                String surveyServerId = survey.getServer_id();
                // A survey not yet known to the server is sent with survey_id "0".
                if (StringUtil.isEmpty(surveyServerId))
                {
                    info.setSurvey_id("0");
                }
                else
                {
                    info.setSurvey_id(surveyServerId);
                }
                // 设置标签列表
                List<Tag> tagList = getSurveyTagList(survey.getId());
                // setTag and setMessage are called only for non-empty lists, so a survey with no
                // tags or answers keeps whatever the SurveyContentInfo constructor set.
                if (tagList != null && tagList.size() > 0)
                {
                    info.setTag(tagList);
                }
                // 设置 二级选项列表
                List<ItemJsonContent> messageList = getSurveySonOptionMessageList(survey.getId()
                        + "", survey.getOption_id() + "", tourStoreId, tourStoreStatus);
                if (messageList != null && messageList.size() > 0)
                {
                    info.setMessage(messageList);
                }
                contentList.add(info);
            }
            // The string is whatever List.toString makes of the SurveyContentInfo elements' own
            // toString.
            result = contentList.toString();
        }
        else
        {
            System.out.println("没有查到..调研记录");
        }
        return result;
    }

    /**
     * 获取调研标签列表数据
     */
    public static List<Tag> getSurveyTagList(long survey_id)
    {
        // Returns null, not an empty list, when the survey has no tag rows.
        List<Tag> tagList = null;
        // The whereOr is ANDed with the survey filter, so only tags of this survey with status 0
        // or 2 are read.
        List<tb_Survey_Tag> dataList = DemoApplication
                .getInstance()
                .daoSession
                .getTb_Survey_TagDao()
                .queryBuilder()
                .where(tb_Survey_TagDao.Properties.Survey_id.eq(survey_id))
                .whereOr(tb_Survey_TagDao.Properties.Status.eq(0),
                        tb_Survey_TagDao.Properties.Status.eq(2)).list();
        if (dataList != null && dataList.size() > 0)
        {
            tagList = new ArrayList<Tag>();
            for (tb_Survey_Tag surTag : dataList)
            {
                Tag tag = new Tag(surTag.getTag_name());
                tagList.add(tag);
            }
            Loger.i(TAG, tagList.toString());
        }
        return tagList;
    }

    /**
     * 根据 调研id与二级选项id 获取 调研选项二级选项数据
     */
    public static List<ItemJsonContent> getSurveySonOptionMessageList(String survey_id,
            String first_option_id, String store_id, int status_N)
    {
        // The message filters sit in the LEFT JOIN's ON clause, so every child option of
        // first_option_id for the seller comes back, with a null CONTENT where this visit has no
        // matching message; those rows are dropped below. Rows come sorted by the option's order
        // column.
        String sql = "select O._id as option_id, O.name as option_name, O.type as option_type, "
                + "O.`order` as option_order, "
                + "O.seller_id, M._id AS id, M.content, M.visitstore_id "
                + "FROM TB__SURVEY__MESSAGE AS M LEFT JOIN TB__OPTION AS O "
                + "ON M.option_id = O._id AND"
                + " M.visitstore_id = " + store_id + " AND M.survey_id = " + survey_id
                + " AND M.createuid = " + UserInfoUtils.getUser_id() + " AND M.status="
                + status_N + " WHERE O.parent_id = " + first_option_id + " AND O.seller_id = "
                + UserInfoUtils.getSeller_id() + " " + "ORDER BY O.`ORDER` ASC";
        List<ItemJsonContent> messageList = null;
        Cursor cursor = DemoApplication.getInstance().db.rawQuery(sql, null);
        if (null != cursor)
        {
            messageList = new ArrayList<ItemJsonContent>();
            while (cursor.moveToNext())
            {
                String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
                // Only options that have a non-empty answer become items, so unanswered child
                // options are left out.
                if (!StringUtil.isEmpty(content))
                {
                    ItemJsonContent item = new ItemJsonContent(
                            cursor.getString(cursor.getColumnIndex("option_id")), content);
                    messageList.add(item);
                }
            }
            cursor.close();
        }
        Loger.i("messageList ", messageList.toString());
        return messageList;
    }

    /**
     * 获取数据从表建议TB__VISIT_STORE__MESSAGE中向服务器上传的组装数据
     */
    public List<Map<String, String>> getData()
    {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Called for its side effect of rebuilding storeInfoList; its return string is not used
        // here.
        getStoreData();
        // For example, a status of 1 becomes 2 here, and the queries below then select messages
        // with status 2.
        if (tourStoreStatus != 0)
        {
            tourStoreStatus = 2;
        }
        // 走访数据
        String sql = "select M._id, M.seller_id, M.visitstore_id, M.option_id,O.type as option_type, M.content, "
                + "M.status,S._id as source_id, S.sign as source_sign, S.type as source_type, S.path as source_path,"
                + "S.status as source_status, M.createdate,M.SCORE, M.createuid, M.modifydate, M.modifyuid from TB__VISIT_STORE__MESSAGE AS M "
                + "INNER JOIN TB__OPTION as O ON O._id = M.option_id "
                + "LEFT JOIN TB__MESSAGE__SOURCE as S ON S.message_id = M._id "
                + "AND S.status= 0 " + "AND S.sign= 1 " + " WHERE M.visitstore_id="
                + tourStoreId + " AND M.seller_id=" + seller_id + " AND M.status="
                + tourStoreStatus;

        // 走访数据
        Cursor cursor = db.rawQuery(sql, null);
        // Visit messages are LEFT JOINed to their sources with status 0 and sign 1, so a message
        // with no such source still gives one row with null source columns, and a message with
        // several gives one row per source.
        getSourceList(cursor, list);

        // 调研数据
        String sql2 = "select M._id, M.seller_id, M.visitstore_id, M.option_id,O.type as option_type, M.content, "
                + "M.status,S._id as source_id, S.sign as source_sign, S.type as source_type, "
                + "S.path as source_path,S.status as source_status, M.createdate, M.createuid, M.modifydate, M.modifyuid from TB__SURVEY__MESSAGE AS M "
                + "INNER JOIN TB__OPTION as O ON O._id = M.option_id "
                + "INNER JOIN TB__MESSAGE__SOURCE as S ON S.message_id = M._id "
                + "AND S.status= 0 "
                + "AND S.sign= 2 "
                + " WHERE M.visitstore_id="
                + tourStoreId
                + " AND M.seller_id=" + seller_id + " AND M.status=" + tourStoreStatus;
        // 调研记录
        cursor = db.rawQuery(sql2, null);
        // The survey query uses an INNER JOIN on sources with sign 2, so only survey messages that
        // have at least one active source row are included, and it selects no SCORE column.
        getSourceList(cursor, list);
        Log.i("搜寻的数据", list.toString());
        return list;
    }

    /**
     * Adds one map per cursor row to list and closes the cursor. compileContents reads the
     * OPTION_TYPE, OPTION_ID, SCORE and CONTENT keys, so renaming a key here breaks it.
     */
    private void getSourceList(Cursor cursor, List<Map<String, String>> list)
    {
        // Keys are copied from column names; getColumnIndex returns -1 for a missing column, which
        // getString cannot read, so only SCORE is checked.
        while (cursor.moveToNext())
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", cursor.getString(cursor.getColumnIndex("_id")));
            map.put("SELLER_ID", cursor.getString(cursor.getColumnIndex("SELLER_ID")));
            map.put("VISITSTORE_ID", cursor.getString(cursor.getColumnIndex("VISITSTORE_ID")));
            map.put("OPTION_ID", cursor.getString(cursor.getColumnIndex("OPTION_ID")));
            map.put("OPTION_TYPE", cursor.getString(cursor.getColumnIndex("option_type")));
            map.put("CONTENT", cursor.getString(cursor.getColumnIndex("CONTENT")));
            map.put("source_sign", cursor.getString(cursor.getColumnIndex("source_sign")));
            map.put("STATUS", cursor.getString(cursor.getColumnIndex("STATUS")));
            map.put("source_type", cursor.getString(cursor.getColumnIndex("source_type")));
            map.put("source_id", cursor.getString(cursor.getColumnIndex("source_id")));
            map.put("source_path", cursor.getString(cursor.getColumnIndex("source_path")));
            map.put("source_status", cursor.getString(cursor.getColumnIndex("source_status")));
            map.put("CREATEDATE", cursor.getString(cursor.getColumnIndex("CREATEDATE")));
            map.put("CREATEUID", cursor.getString(cursor.getColumnIndex("CREATEUID")));
            map.put("MODIFYDATE", cursor.getString(cursor.getColumnIndex("MODIFYDATE")));
            map.put("MODIFYUID", cursor.getString(cursor.getColumnIndex("MODIFYUID")));
            int score = cursor.getColumnIndex("SCORE"); // survey rows have no score
            map.put("SCORE", score < 0 ? null : cursor.getString(score));
            list.add(map);
        }
        cursor.close();
    }

    /**
     * 获取用于向服务器上传的基础数据
     */
    private String getStoreData()
    {
        // clear() empties the old list before it is replaced, so any caller still holding the old
        // reference sees it empty.
        if (storeInfoList != null)
        {
            storeInfoList.clear();
            storeInfoList = null;
        }
        storeInfoList = new ArrayList<StoreInfo>();
        // 参数:店面ID，销量ID受限制
        Cursor cursor1 = db
                .rawQuery(
                        " select S._id, S.seller_id, "
                                + "S.server_id, S.province, S.city, S.area, S.address, S.name, "
                                + "S.shopkeeper, S.contact, S.state, S.lng, S.lat from TB__STORE_INFO as S "
                                + "WHERE S._id=" + store_id + " AND S.seller_id=" + seller_id,
                        null);

        // The _id filter matches at most one row, but every row returned is added.
        while (cursor1.moveToNext())
        {
            StoreInfo mStoreInfo = new StoreInfo();
            mStoreInfo.setProvince(cursor1.getString(cursor1.getColumnIndex("PROVINCE")));
            mStoreInfo.setCity(cursor1.getString(cursor1.getColumnIndex("CITY")));
            mStoreInfo.setArea(cursor1.getString(cursor1.getColumnIndex("AREA")));
            mStoreInfo.setName(cursor1.getString(cursor1.getColumnIndex("NAME")));
            mStoreInfo.setShopkeeper(cursor1.getString(cursor1.getColumnIndex("SHOPKEEPER")));
            mStoreInfo.setContact(cursor1.getString(cursor1.getColumnIndex("CONTACT")));
            // _id is parsed as a long; compileStoreAttributes later matches it against the
            // relation table's local store id.
            mStoreInfo.setId(Long.parseLong(cursor1.getString(cursor1.getColumnIndex("_id"))));
            mStoreInfo.setStatus(cursor1.getString(cursor1.getColumnIndex("STATE")));

            mStoreInfo.setLocation(cursor1.getString(cursor1.getColumnIndex("ADDRESS"))); // 店面地址
            mStoreInfo.setLat(cursor1.getString(cursor1.getColumnIndex("LAT"))); // 店面纬度
            mStoreInfo.setLng(cursor1.getString(cursor1.getColumnIndex("LNG"))); // 店面经度
            storeInfoList.add(mStoreInfo);
        }
        cursor1.close();
        return storeInfoList.toString();
    }

    /**
     * dialog is not cancelable and has no button. mediaDialog's cancel button keeps it on screen,
     * retitles it and sets cancle, which the upload loop is expected to poll.
     */
    public void initDialog(final ProgressDialog dialog, final ProgressDialog mediaDialog)
    {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("上传基本信息");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setProgress(100);
        // An empty number format hides the "current/max" text under the bar.
        dialog.setProgressNumberFormat("");

        mediaDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mediaDialog.setTitle("上传图片和录音");
        mediaDialog.setIndeterminate(false);
        mediaDialog.setCancelable(false);
        mediaDialog.setButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Passing false keeps mShowing false, so the dismissal that follows the button
                // click does not close the dialog.
                isQuit(dialog, false);// true可以关闭, false不可以关闭
                mediaDialog.setTitle("正在取消...");
                cancle = true;
            }
        });
        mediaDialog.setProgress(100);
    }

    /**
     * Reaches two superclasses up from the dialog's runtime class, which for a plain
     * ProgressDialog is Dialog, and writes its private mShowing flag. With false, Dialog treats
     * itself as not shown and skips a dismiss; with true it closes normally. A lookup failure, as
     * for a subclass of ProgressDialog, is printed and leaves the dialog's default behaviour.
     */
    public void isQuit(DialogInterface dialog, boolean isquit)
    {
        try
        {
            Field field = dialog.getClass().getSuperclass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 设置mShowing变量，控制点击按钮后对话框是否关闭
            field.set(dialog, isquit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Option types 13 and 14 also carry a score, types 4 and 6 are left out, and all others send
     * id and value. For example, a type-13 row (id 5, score 3, content a) and a type-2 row (id 6,
     * content b) give [{"id":"5","score":"3","value":"a"},{"id":"6","value":"b"}]. An empty list
     * gives "[]". Values are JSON-escaped, so quotes and line breaks in an answer arrive as typed.
     */
    public String compileContents(List<Map<String, String>> list)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < list.size(); i++)
        {
            // Type is compared as text, so the map's OPTION_TYPE must hold the exact digits, such
            // as "13".
            if (list.get(i).get("OPTION_TYPE").equals("13")
                    || list.get(i).get("OPTION_TYPE").equals("14"))
            {
                sb.append("{\"id\":\"" + list.get(i).get("OPTION_ID") + "\",");
                // Survey rows carry a null SCORE, which concatenation writes as the text null
                // inside the quotes.
                sb.append("\"score\":\"" + list.get(i).get("SCORE") + "\",");
                sb.append("\"value\":" + JSONObject.quote(String.valueOf(list.get(i).get("CONTENT"))) + "},");
            }
            else if (list.get(i).get("OPTION_TYPE").equals("4")
                    || list.get(i).get("OPTION_TYPE").equals("6"))
            {// 4, 6类型的数据不向服务器上传
            }
            else
            {
                sb.append("{\"id\":\"" + list.get(i).get("OPTION_ID") + "\",");
                sb.append("\"value\":" + JSONObject.quote(String.valueOf(list.get(i).get("CONTENT"))) + "},");
            }
        }
        // Removes the trailing comma only when an entry was written; if every row is type 4 or 6,
        // sb is just "[" and the result is "[]".
        if (sb.length() > 1)
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        System.out.println("拼接的JSON = " + sb.toString());
        return sb.toString();
    }

    /**
     * Only the first store is used, so storeList must not be empty or get(0) throws
     * IndexOutOfBoundsException.
     */
    public static String compileStoreContent(List<StoreInfo> storeList)
    {
        // province, city, area, lng and lat go in verbatim between quotes, and a null from any
        // getter is written as the text null.
        StringBuilder sb = new StringBuilder();
        // The typed fields are JSON-escaped, so a quote or line break in them arrives as typed.
        sb.append("{\"province\":\"" + storeList.get(0).getProvince() + "\",");
        sb.append("\"city\":\"" + storeList.get(0).getCity() + "\",");
        sb.append("\"area\":\"" + storeList.get(0).getArea() + "\",");
        sb.append("\"name\":" + JSONObject.quote(String.valueOf(storeList.get(0).getName())) + ",");
        sb.append("\"shopkeeper\":" + JSONObject.quote(String.valueOf(storeList.get(0).getShopkeeper())) + ",");
        sb.append("\"location\":" + JSONObject.quote(String.valueOf(storeList.get(0).getLocation())) + ",");
        sb.append("\"long\":\"" + storeList.get(0).getLng() + "\",");
        sb.append("\"lat\":\"" + storeList.get(0).getLat() + "\",");
        // Each attribute fragment ends with a comma, so contact must stay the last field to close
        // the object.
        sb.append(compileStoreAttributes(storeList.get(0)));
        sb.append("\"contact\":" + JSONObject.quote(String.valueOf(storeList.get(0).getContact())) + "}");
        return sb.toString();
    }

    /**
     * Builds one "attribute_<type>":"<attribute id>", fragment per relation row of the store, each
     * with a trailing comma; for example, attribute 7 of type 2 gives "attribute_2":"7",.
     * Relations whose attribute row is missing are skipped, and no relations give an empty
     * builder.
     */
    public static StringBuilder compileStoreAttributes(StoreInfo store)
    {
        StringBuilder sb = new StringBuilder();
        tb_Store_Attr_RelationDao sarDao = DemoApplication.getInstance().daoSession
                .getTb_Store_Attr_RelationDao();
        tb_Store_AttributeDao sAttrDao = DemoApplication.getInstance().daoSession
                .getTb_Store_AttributeDao();
        // Relations are keyed by the local store id, the _id read in getStoreData, not the server
        // id.
        List<tb_Store_Attr_Relation> lastList = sarDao.queryBuilder()
                .where(tb_Store_Attr_RelationDao.Properties.Local_store_id.eq(store.getId())).list();
        for (tb_Store_Attr_Relation sar : lastList)
        {
            List<tb_Store_Attribute> sAttrList = sAttrDao.queryBuilder()
                    .where(tb_Store_AttributeDao.Properties.Id.eq(sar.getAttr_id())).list();
            if (sAttrList != null && sAttrList.size() > 0)
            {
                tb_Store_Attribute queryStoreAttr = sAttrList.get(0);
                sb.append("\"attribute_" + queryStoreAttr.getType() + "\":\""
                        + queryStoreAttr.getId() + "\",");
            }
        }
        return sb;
    }

    /**
     * 删除标记为删除的图片
     */
    public String compileDeleteResources()
    {
        // Cleared first so deletedSourceIds holds only the ids of this call.
        deletedSourceIds.clear();
        List<Map<String, String>> deleList = new ArrayList<Map<String, String>>();
        // Messages are LEFT JOINed to status-2 sources, so a message with none gives a row with
        // null path and id; the null checks below skip those. Only visit messages are searched,
        // not survey messages.
        String sql1 = "select  S.path as source_path ,  S._id as source_id "
                + "from  TB__VISIT_STORE__MESSAGE AS M "
                + "LEFT JOIN TB__MESSAGE__SOURCE  as S ON S.message_id = M._id AND S.status=2 "
                + "WHERE M.visitstore_id=" + tourStoreId + " AND M.seller_id=" + seller_id;
        Cursor cursor = db.rawQuery(sql1, null);
        System.err.println("delete_source_sql :  " + sql1);
        while (cursor.moveToNext())
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("source_path", cursor.getString(cursor.getColumnIndex("source_path")));
            map.put("source_id", cursor.getString(cursor.getColumnIndex("source_id")));
            deleList.add(map);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        for (int j = 0; j < deleList.size(); j++)
        {
            if (deleList.get(j).get("source_path") != null)
            {
                // The filename sent is the text after the last underscore of the path; for
                // example, dir/12_photo.jpg gives photo.jpg, and a path with no underscore is sent
                // whole.
                String[] deles = deleList.get(j).get("source_path").split("_");
                Log.i("上传山区的图片", deles[deles.length - 1]);
                sb.append("{\"filename\":\"" + deles[deles.length - 1] + "\"},");
            }
            if (deleList.get(j).get("source_id") != null)
            {
                Log.i("要删除图片的id", deleList.get(j).get("source_id"));
                // Kept, not deleted: the rows stay until the caller's upload has succeeded.
                deletedSourceIds.add(Integer.parseInt(deleList.get(j)
                        .get("source_id")));
            }
        }
        // Same trailing-comma removal as compileContents, so no marked files give "[]".
        if (sb.length() > 1)
        {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        cursor.close();
        return sb.toString();
    }

    /**
     * 提示添加经纬度
     */
    public void promptAddLngLat(final Activity instance, final tb_StoreInfo curStoreInfo)
    {
        // The prompt explains the upload failed for lack of a location and offers to add one.
        String promptMsg = instance.getString(R.string.prompt_no_location_upload_failed);
        String positiveBtnMsg = instance.getString(R.string.prompt_add_store_location);
        DialogUtils.showStandardDialog(instance, promptMsg, positiveBtnMsg, "",
                new DialogUtils.ButtonCallbackListener()
                {
                    @Override
                    public void okCallback()
                    { // 提示添加位置
                        // The store row is handed to EditStoreActivity under the "tb_StoreInfo"
                        // extra key, so that activity must read the same key.
                        Intent intent = new Intent(instance, EditStoreActivity.class);
                        intent.putExtra("tb_StoreInfo", curStoreInfo);
                        instance.startActivity(intent);
                    }

                    // Cancel does nothing beyond what DialogUtils does on its own.
                    @Override
                    public void cancelCallback()
                    {

                    }
                });
    }

}
