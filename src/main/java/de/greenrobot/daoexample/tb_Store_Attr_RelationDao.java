/*
 * Maps tb_Store_Attr_Relation objects to rows of a four-column SQLite table and back, through
 * hooks that greenDAO's AbstractDao base class calls. Writing goes through bindValues, which fills
 * a prepared statement from the entity's getters. Reading goes through readEntity, which builds or
 * refills an entity from a cursor. After an insert, updateKeyAfterInsert copies SQLite's row id
 * back into the entity. The column order in createTable, the ordinals in Properties, the bind
 * positions and the cursor offsets must all agree: column n is Property ordinal n, bind position n
 * + 1 and cursor index offset + n.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Store_Attr_Relation;

/** 
 * DAO for table TB__STORE__ATTR__RELATION.
*/
public class tb_Store_Attr_RelationDao extends AbstractDao<tb_Store_Attr_Relation, Long> {

    /**
     * The same name is quoted in createTable and dropTable, so a rename has to change all three.
     */
    public static final String TABLENAME = "TB__STORE__ATTR__RELATION";

    /**
     * Properties of entity tb_Store_Attr_Relation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; '_id' INTEGER PRIMARY KEY makes it
         * SQLite's row id, so a null id on insert lets SQLite pick one, normally one more than the
         * largest existing id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Attr_id = new Property(1, Integer.class, "attr_id", false, "ATTR_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Local_store_id = new Property(3, Integer.class, "local_store_id", false, "LOCAL_STORE_ID");
    };


    public tb_Store_Attr_RelationDao(DaoConfig config) {
        super(config);
    }
    
    public tb_Store_Attr_RelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // 'TB__STORE__ATTR__RELATION' (, so calling it on an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__STORE__ATTR__RELATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ATTR_ID' INTEGER," + // 1: attr_id
                "'TYPE' INTEGER," + // 2: type
                "'LOCAL_STORE_ID' INTEGER);"); // 3: local_store_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__STORE__ATTR__RELATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Store_Attr_Relation entity) {
        // The statement object is reused between entities; clearing first makes every parameter
        // that the null checks below skip bind as SQL NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer attr_id = entity.getAttr_id();
        if (attr_id != null) {
            stmt.bindLong(2, attr_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Integer local_store_id = entity.getLocal_store_id();
        if (local_store_id != null) {
            stmt.bindLong(4, local_store_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; offset is where this entity's columns begin in the cursor,
        // which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Store_Attr_Relation readEntity(Cursor cursor, int offset) {
        tb_Store_Attr_Relation entity = new tb_Store_Attr_Relation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // attr_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // local_store_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Store_Attr_Relation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttr_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLocal_store_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Store_Attr_Relation entity, long rowId) {
        // The same rowId is returned boxed, as the key the base class keeps for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Store_Attr_Relation entity) {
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
