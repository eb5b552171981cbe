/*
 * Maps tb_LastRequestTime to its SQLite table for greenDAO's AbstractDao. The static methods
 * create and drop the table, bindValues writes an entity into a prepared statement, and readEntity
 * and readKey read one back from a cursor. updateKeyAfterInsert stores the new row id in the
 * entity. The columns, the Properties ordinals, the bind indexes and the cursor offsets all follow
 * the order id, seller_id, requestTime, so a column change must update each of them.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_LastRequestTime;

/** 
 * DAO for table TB__LAST_REQUEST_TIME.
*/
public class tb_LastRequestTimeDao extends AbstractDao<tb_LastRequestTime, Long> {

    public static final String TABLENAME = "TB__LAST_REQUEST_TIME";

    /**
     * Properties of entity tb_LastRequestTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position from 0, true marks the primary key, and
         * queries use the last argument as the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seller_id = new Property(1, String.class, "seller_id", false, "SELLER_ID");
        public final static Property RequestTime = new Property(2, String.class, "requestTime", false, "REQUEST_TIME");
    };


    public tb_LastRequestTimeDao(DaoConfig config) {
        super(config);
    }
    
    public tb_LastRequestTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so an insert with no id bound lets
        // SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'TB__LAST_REQUEST_TIME' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' TEXT," + // 1: seller_id
                "'REQUEST_TIME' TEXT);"); // 2: requestTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__LAST_REQUEST_TIME'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_LastRequestTime entity) {
        // The statement is reused between entities, so clearing it first stops a previous entity's
        // value from staying bound. An unbound parameter is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so ordinal 0 binds at 1. An entity with only seller_id set
            // binds just parameter 2, and SQLite assigns the id.
            stmt.bindLong(1, id);
        }
 
        String seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindString(2, seller_id);
        }
 
        String requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindString(3, requestTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_LastRequestTime readEntity(Cursor cursor, int offset) {
        tb_LastRequestTime entity = new tb_LastRequestTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // requestTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_LastRequestTime entity, int offset) {
        // Overwrites every field of an existing object, nulls included, instead of building a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRequestTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_LastRequestTime entity, long rowId) {
        // Called after an insert, e.g. row id 12 becomes the entity's id and is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_LastRequestTime entity) {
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
