/*
 * Stores tb_Survey objects in the seven-column TB__SURVEY SQLite table for greenDAO's AbstractDao,
 * which drives the methods here. bindValues fills a reused prepared statement from the getters.
 * readKey and the two readEntity methods pull values out of a cursor, starting at a given column
 * offset. updateKeyAfterInsert writes SQLite's row id back into the entity. The column list in
 * createTable, the ordinals in Properties, the bind positions and the cursor indexes form one
 * ordering, so adding or moving a column means editing all four in step.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Survey;

/** 
 * DAO for table TB__SURVEY.
*/
public class tb_SurveyDao extends AbstractDao<tb_Survey, Long> {

    public static final String TABLENAME = "TB__SURVEY";

    /**
     * Properties of entity tb_Survey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true argument marks this as the primary key; as SQLite's INTEGER PRIMARY KEY, it is
         * the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * server_id is a String stored as TEXT, separate from the local numeric key in _id.
         */
        public final static Property Server_id = new Property(1, String.class, "server_id", false, "SERVER_ID");
        public final static Property Visitstore_id = new Property(2, Long.class, "visitstore_id", false, "VISITSTORE_ID");
        public final static Property Product_id = new Property(3, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Option_id = new Property(4, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Createuid = new Property(6, Integer.class, "createuid", false, "CREATEUID");
    };


    public tb_SurveyDao(DaoConfig config) {
        super(config);
    }
    
    public tb_SurveyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS 'TB__SURVEY' (...),
        // which leaves an existing table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__SURVEY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_ID' TEXT," + // 1: server_id
                "'VISITSTORE_ID' INTEGER," + // 2: visitstore_id
                "'PRODUCT_ID' INTEGER," + // 3: product_id
                "'OPTION_ID' INTEGER," + // 4: option_id
                "'STATUS' INTEGER," + // 5: status
                "'CREATEUID' INTEGER);"); // 6: createuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__SURVEY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Survey entity) {
        // Without clearing, a field that is null now but was set on the previously bound entity
        // would be written with that older value, because the null checks below skip binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindString(2, server_id);
        }
 
        Long visitstore_id = entity.getVisitstore_id();
        if (visitstore_id != null) {
            stmt.bindLong(3, visitstore_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(4, product_id);
        }
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(5, option_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer values widen to long for binding; readEntity reads them back with getInt.
            stmt.bindLong(6, status);
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(7, createuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gets the key of a row without building the entity; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Survey readEntity(Cursor cursor, int offset) {
        // For example, at offset 0 a row with _id 7, SERVER_ID NULL and VISITSTORE_ID 3 gives id
        // 7L, server_id null and visitstore_id 3L; each NULL column becomes null, never 0.
        tb_Survey entity = new tb_Survey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // server_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitstore_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // option_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // createuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Survey entity, int offset) {
        // Refills an entity already in hand and sets every field, so fields whose column is NULL
        // are reset to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisitstore_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProduct_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOption_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateuid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Survey entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Survey entity) {
        // A null entity yields null instead of an exception, and so does an entity whose id was
        // never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
