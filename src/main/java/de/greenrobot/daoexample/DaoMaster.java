/*
 * Ties together the thirteen greenDAO DAO classes of one schema. Static helpers create or drop
 * every table, and the OpenHelper subclasses run them from SQLiteOpenHelper callbacks. The
 * constructor registers each DAO class, and newSession builds a DaoSession from the resulting
 * config map. Adding a table means changing createAllTables, dropAllTables, the constructor and
 * DaoSession together.
 */
package de.greenrobot.daoexample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it sends an existing database through onUpgrade the
     * next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists, so this expects
        // an empty database.
        tb_StoreInfoDao.createTable(db, ifNotExists);
        tb_VisitStoreDao.createTable(db, ifNotExists);
        tb_VisitStore_MessageDao.createTable(db, ifNotExists);
        tb_Message_SourceDao.createTable(db, ifNotExists);
        tb_OptionDao.createTable(db, ifNotExists);
        tb_ValueDao.createTable(db, ifNotExists);
        tb_SurveyDao.createTable(db, ifNotExists);
        tb_Survey_TagDao.createTable(db, ifNotExists);
        tb_Survey_MessageDao.createTable(db, ifNotExists);
        tb_Store_AttributeDao.createTable(db, ifNotExists);
        tb_Store_Attr_RelationDao.createTable(db, ifNotExists);
        tb_LastRequestTimeDao.createTable(db, ifNotExists);
        tb_ProvinceDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        tb_StoreInfoDao.dropTable(db, ifExists);
        tb_VisitStoreDao.dropTable(db, ifExists);
        tb_VisitStore_MessageDao.dropTable(db, ifExists);
        tb_Message_SourceDao.dropTable(db, ifExists);
        tb_OptionDao.dropTable(db, ifExists);
        tb_ValueDao.dropTable(db, ifExists);
        tb_SurveyDao.dropTable(db, ifExists);
        tb_Survey_TagDao.dropTable(db, ifExists);
        tb_Survey_MessageDao.dropTable(db, ifExists);
        tb_Store_AttributeDao.dropTable(db, ifExists);
        tb_Store_Attr_RelationDao.dropTable(db, ifExists);
        tb_LastRequestTimeDao.dropTable(db, ifExists);
        tb_ProvinceDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it supplies only onCreate; a subclass must provide onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any version change loses every stored row, and onCreate then rebuilds the tables
            // empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The parent keeps the database handle, and every session made here shares it.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass fills daoConfigMap, which DaoSession reads. A DAO left out here makes
        // its lookup there return null.
        registerDaoClass(tb_StoreInfoDao.class);
        registerDaoClass(tb_VisitStoreDao.class);
        registerDaoClass(tb_VisitStore_MessageDao.class);
        registerDaoClass(tb_Message_SourceDao.class);
        registerDaoClass(tb_OptionDao.class);
        registerDaoClass(tb_ValueDao.class);
        registerDaoClass(tb_SurveyDao.class);
        registerDaoClass(tb_Survey_TagDao.class);
        registerDaoClass(tb_Survey_MessageDao.class);
        registerDaoClass(tb_Store_AttributeDao.class);
        registerDaoClass(tb_Store_Attr_RelationDao.class);
        registerDaoClass(tb_LastRequestTimeDao.class);
        registerDaoClass(tb_ProvinceDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key within the returned session, so loading the
        // same row twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope, such as IdentityScopeType.None to skip caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
