/*
 * Maps tb_VisitStore objects to the twelve-column TB__VISIT_STORE table for the AbstractDao base
 * class. The Properties indexes, the CREATE TABLE column list, the bind positions (index plus one)
 * and the cursor offsets (offset plus index) all follow one order, from _id at 0 to STATUS at 11.
 * Any change to one of them has to be repeated in all four. Date fields are stored as INTEGER
 * milliseconds, via getTime on write and new Date(long) on read. Integer fields go through
 * bindLong and getInt. After an insert, updateKeyAfterInsert puts the row id into the entity for
 * later updates and deletes.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_VisitStore;

/** 
 * DAO for table TB__VISIT_STORE.
*/
public class tb_VisitStoreDao extends AbstractDao<tb_VisitStore, Long> {

    public static final String TABLENAME = "TB__VISIT_STORE";

    /**
     * Properties of entity tb_VisitStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is marked as the primary key (true). Its column name _id differs from the other
         * upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seller_id = new Property(1, Integer.class, "seller_id", false, "SELLER_ID");
        public final static Property Server_id = new Property(2, String.class, "server_id", false, "SERVER_ID");
        public final static Property Store_id = new Property(3, Long.class, "store_id", false, "STORE_ID");
        public final static Property Execute_date = new Property(4, String.class, "execute_date", false, "EXECUTE_DATE");
        public final static Property Longlat = new Property(5, String.class, "longlat", false, "LONGLAT");
        public final static Property Location = new Property(6, String.class, "location", false, "LOCATION");
        /**
         * Declared as java.util.Date but held in an INTEGER column as epoch milliseconds, so
         * queries on it compare millisecond numbers.
         */
        public final static Property Createdate = new Property(7, java.util.Date.class, "createdate", false, "CREATEDATE");
        public final static Property Createuid = new Property(8, Integer.class, "createuid", false, "CREATEUID");
        public final static Property Modifyuid = new Property(9, Integer.class, "modifyuid", false, "MODIFYUID");
        public final static Property Modifydate = new Property(10, java.util.Date.class, "modifydate", false, "MODIFYDATE");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
    };


    public tb_VisitStoreDao(DaoConfig config) {
        super(config);
    }
    
    public tb_VisitStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column types here must agree with the bind and get calls below: INTEGER for ids,
        // numbers and dates, and TEXT for strings.
        db.execSQL("CREATE TABLE " + constraint + "'TB__VISIT_STORE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' INTEGER," + // 1: seller_id
                "'SERVER_ID' TEXT," + // 2: server_id
                "'STORE_ID' INTEGER," + // 3: store_id
                "'EXECUTE_DATE' TEXT," + // 4: execute_date
                "'LONGLAT' TEXT," + // 5: longlat
                "'LOCATION' TEXT," + // 6: location
                "'CREATEDATE' INTEGER," + // 7: createdate
                "'CREATEUID' INTEGER," + // 8: createuid
                "'MODIFYUID' INTEGER," + // 9: modifyuid
                "'MODIFYDATE' INTEGER," + // 10: modifydate
                "'STATUS' INTEGER);"); // 11: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__VISIT_STORE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_VisitStore entity) {
        // Clears the previous entity's parameters so that each null field below is left as SQL
        // NULL, not a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer seller_id = entity.getSeller_id();
        if (seller_id != null) {
            // The Integer is widened to long for bindLong; SQLite stores it as an INTEGER either
            // way.
            stmt.bindLong(2, seller_id);
        }
 
        String server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindString(3, server_id);
        }
 
        Long store_id = entity.getStore_id();
        if (store_id != null) {
            stmt.bindLong(4, store_id);
        }
 
        String execute_date = entity.getExecute_date();
        if (execute_date != null) {
            stmt.bindString(5, execute_date);
        }
 
        String longlat = entity.getLonglat();
        if (longlat != null) {
            stmt.bindString(6, longlat);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        java.util.Date createdate = entity.getCreatedate();
        if (createdate != null) {
            // For example, a Date holding 1500 ms after the epoch binds as 1500, and readEntity
            // turns 1500 back into an equal Date.
            stmt.bindLong(8, createdate.getTime());
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(9, createuid);
        }
 
        Integer modifyuid = entity.getModifyuid();
        if (modifyuid != null) {
            stmt.bindLong(10, modifyuid);
        }
 
        java.util.Date modifydate = entity.getModifydate();
        if (modifydate != null) {
            stmt.bindLong(11, modifydate.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_VisitStore readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first, because getLong and getInt would turn a NULL column
        // into 0, not null.
        tb_VisitStore entity = new tb_VisitStore( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // server_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // store_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // execute_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longlat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createdate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // createuid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // modifyuid
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // modifydate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_VisitStore entity, int offset) {
        // Refills an existing instance in the same column order as the constructor call above, so
        // both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setServer_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStore_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExecute_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLonglat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreateuid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setModifyuid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setModifydate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_VisitStore entity, long rowId) {
        // rowId comes from SQLite after the insert. Storing it in the entity makes getKey return
        // it from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_VisitStore entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True, so the base class may refresh loaded instances in place through the three-argument
        // readEntity.
        return true;
    }
    
}
