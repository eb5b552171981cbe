/*
 * Gives one greenDAO session its own set of DAOs. Each DAO's shared config from DaoMaster is
 * cloned and given an identity scope of the requested type, then passed to a new DAO, and that DAO
 * is registered against its entity class. Configs must be prepared before the DAOs are built,
 * because each DAO constructor takes its config. Sessions from the same DaoMaster share the
 * database but not the entity caches, so one row loaded in two sessions gives two separate
 * objects.
 */
package de.greenrobot.daoexample;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope its DAO uses.
     */
    private final DaoConfig tb_StoreInfoDaoConfig;
    private final DaoConfig tb_VisitStoreDaoConfig;
    private final DaoConfig tb_VisitStore_MessageDaoConfig;
    private final DaoConfig tb_Message_SourceDaoConfig;
    private final DaoConfig tb_OptionDaoConfig;
    private final DaoConfig tb_ValueDaoConfig;
    private final DaoConfig tb_SurveyDaoConfig;
    private final DaoConfig tb_Survey_TagDaoConfig;
    private final DaoConfig tb_Survey_MessageDaoConfig;
    private final DaoConfig tb_Store_AttributeDaoConfig;
    private final DaoConfig tb_Store_Attr_RelationDaoConfig;
    private final DaoConfig tb_LastRequestTimeDaoConfig;
    private final DaoConfig tb_ProvinceDaoConfig;

    /**
     * One DAO per table, created once in the constructor and handed out by the getters below.
     */
    private final tb_StoreInfoDao tb_StoreInfoDao;
    private final tb_VisitStoreDao tb_VisitStoreDao;
    private final tb_VisitStore_MessageDao tb_VisitStore_MessageDao;
    private final tb_Message_SourceDao tb_Message_SourceDao;
    private final tb_OptionDao tb_OptionDao;
    private final tb_ValueDao tb_ValueDao;
    private final tb_SurveyDao tb_SurveyDao;
    private final tb_Survey_TagDao tb_Survey_TagDao;
    private final tb_Survey_MessageDao tb_Survey_MessageDao;
    private final tb_Store_AttributeDao tb_Store_AttributeDao;
    private final tb_Store_Attr_RelationDao tb_Store_Attr_RelationDao;
    private final tb_LastRequestTimeDao tb_LastRequestTimeDao;
    private final tb_ProvinceDao tb_ProvinceDao;

    /**
     * Expects the map DaoMaster filled through registerDaoClass. A missing entry makes get return
     * null, and the clone call then throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched. Without the copy, every new session would
        // replace the identity scope on a config that all sessions share.
        tb_StoreInfoDaoConfig = daoConfigMap.get(tb_StoreInfoDao.class).clone();
        // For IdentityScopeType.Session this creates the cache keyed by the entity's key that
        // loads and inserts go through.
        tb_StoreInfoDaoConfig.initIdentityScope(type);

        tb_VisitStoreDaoConfig = daoConfigMap.get(tb_VisitStoreDao.class).clone();
        tb_VisitStoreDaoConfig.initIdentityScope(type);

        tb_VisitStore_MessageDaoConfig = daoConfigMap.get(tb_VisitStore_MessageDao.class).clone();
        tb_VisitStore_MessageDaoConfig.initIdentityScope(type);

        tb_Message_SourceDaoConfig = daoConfigMap.get(tb_Message_SourceDao.class).clone();
        tb_Message_SourceDaoConfig.initIdentityScope(type);

        tb_OptionDaoConfig = daoConfigMap.get(tb_OptionDao.class).clone();
        tb_OptionDaoConfig.initIdentityScope(type);

        tb_ValueDaoConfig = daoConfigMap.get(tb_ValueDao.class).clone();
        tb_ValueDaoConfig.initIdentityScope(type);

        tb_SurveyDaoConfig = daoConfigMap.get(tb_SurveyDao.class).clone();
        tb_SurveyDaoConfig.initIdentityScope(type);

        tb_Survey_TagDaoConfig = daoConfigMap.get(tb_Survey_TagDao.class).clone();
        tb_Survey_TagDaoConfig.initIdentityScope(type);

        tb_Survey_MessageDaoConfig = daoConfigMap.get(tb_Survey_MessageDao.class).clone();
        tb_Survey_MessageDaoConfig.initIdentityScope(type);

        tb_Store_AttributeDaoConfig = daoConfigMap.get(tb_Store_AttributeDao.class).clone();
        tb_Store_AttributeDaoConfig.initIdentityScope(type);

        tb_Store_Attr_RelationDaoConfig = daoConfigMap.get(tb_Store_Attr_RelationDao.class).clone();
        tb_Store_Attr_RelationDaoConfig.initIdentityScope(type);

        tb_LastRequestTimeDaoConfig = daoConfigMap.get(tb_LastRequestTimeDao.class).clone();
        tb_LastRequestTimeDaoConfig.initIdentityScope(type);

        tb_ProvinceDaoConfig = daoConfigMap.get(tb_ProvinceDao.class).clone();
        tb_ProvinceDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config and this session, so its reads and writes use this
        // session's cache.
        tb_StoreInfoDao = new tb_StoreInfoDao(tb_StoreInfoDaoConfig, this);
        tb_VisitStoreDao = new tb_VisitStoreDao(tb_VisitStoreDaoConfig, this);
        tb_VisitStore_MessageDao = new tb_VisitStore_MessageDao(tb_VisitStore_MessageDaoConfig, this);
        tb_Message_SourceDao = new tb_Message_SourceDao(tb_Message_SourceDaoConfig, this);
        tb_OptionDao = new tb_OptionDao(tb_OptionDaoConfig, this);
        tb_ValueDao = new tb_ValueDao(tb_ValueDaoConfig, this);
        tb_SurveyDao = new tb_SurveyDao(tb_SurveyDaoConfig, this);
        tb_Survey_TagDao = new tb_Survey_TagDao(tb_Survey_TagDaoConfig, this);
        tb_Survey_MessageDao = new tb_Survey_MessageDao(tb_Survey_MessageDaoConfig, this);
        tb_Store_AttributeDao = new tb_Store_AttributeDao(tb_Store_AttributeDaoConfig, this);
        tb_Store_Attr_RelationDao = new tb_Store_Attr_RelationDao(tb_Store_Attr_RelationDaoConfig, this);
        tb_LastRequestTimeDao = new tb_LastRequestTimeDao(tb_LastRequestTimeDaoConfig, this);
        tb_ProvinceDao = new tb_ProvinceDao(tb_ProvinceDaoConfig, this);

        // Maps each entity class to its DAO. This lets AbstractDaoSession's generic methods, such
        // as insert(entity) or load(Class, key), find the right DAO from an object's class.
        registerDao(tb_StoreInfo.class, tb_StoreInfoDao);
        registerDao(tb_VisitStore.class, tb_VisitStoreDao);
        registerDao(tb_VisitStore_Message.class, tb_VisitStore_MessageDao);
        registerDao(tb_Message_Source.class, tb_Message_SourceDao);
        registerDao(tb_Option.class, tb_OptionDao);
        registerDao(tb_Value.class, tb_ValueDao);
        registerDao(tb_Survey.class, tb_SurveyDao);
        registerDao(tb_Survey_Tag.class, tb_Survey_TagDao);
        registerDao(tb_Survey_Message.class, tb_Survey_MessageDao);
        registerDao(tb_Store_Attribute.class, tb_Store_AttributeDao);
        registerDao(tb_Store_Attr_Relation.class, tb_Store_Attr_RelationDao);
        registerDao(tb_LastRequestTime.class, tb_LastRequestTimeDao);
        registerDao(tb_Province.class, tb_ProvinceDao);
    }

    /**
     * Empties every DAO's cache, so later loads build fresh objects from the database. Objects
     * already handed out keep their current field values.
     */
    public void clear() {
        tb_StoreInfoDaoConfig.getIdentityScope().clear();
        tb_VisitStoreDaoConfig.getIdentityScope().clear();
        tb_VisitStore_MessageDaoConfig.getIdentityScope().clear();
        tb_Message_SourceDaoConfig.getIdentityScope().clear();
        tb_OptionDaoConfig.getIdentityScope().clear();
        tb_ValueDaoConfig.getIdentityScope().clear();
        tb_SurveyDaoConfig.getIdentityScope().clear();
        tb_Survey_TagDaoConfig.getIdentityScope().clear();
        tb_Survey_MessageDaoConfig.getIdentityScope().clear();
        tb_Store_AttributeDaoConfig.getIdentityScope().clear();
        tb_Store_Attr_RelationDaoConfig.getIdentityScope().clear();
        tb_LastRequestTimeDaoConfig.getIdentityScope().clear();
        tb_ProvinceDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public tb_StoreInfoDao getTb_StoreInfoDao() {
        return tb_StoreInfoDao;
    }

    public tb_VisitStoreDao getTb_VisitStoreDao() {
        return tb_VisitStoreDao;
    }

    public tb_VisitStore_MessageDao getTb_VisitStore_MessageDao() {
        return tb_VisitStore_MessageDao;
    }

    public tb_Message_SourceDao getTb_Message_SourceDao() {
        return tb_Message_SourceDao;
    }

    public tb_OptionDao getTb_OptionDao() {
        return tb_OptionDao;
    }

    public tb_ValueDao getTb_ValueDao() {
        return tb_ValueDao;
    }

    public tb_SurveyDao getTb_SurveyDao() {
        return tb_SurveyDao;
    }

    public tb_Survey_TagDao getTb_Survey_TagDao() {
        return tb_Survey_TagDao;
    }

    public tb_Survey_MessageDao getTb_Survey_MessageDao() {
        return tb_Survey_MessageDao;
    }

    public tb_Store_AttributeDao getTb_Store_AttributeDao() {
        return tb_Store_AttributeDao;
    }

    public tb_Store_Attr_RelationDao getTb_Store_Attr_RelationDao() {
        return tb_Store_Attr_RelationDao;
    }

    public tb_LastRequestTimeDao getTb_LastRequestTimeDao() {
        return tb_LastRequestTimeDao;
    }

    public tb_ProvinceDao getTb_ProvinceDao() {
        return tb_ProvinceDao;
    }

}
