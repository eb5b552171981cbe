/*
 * Reads and writes tb_Store_Attribute objects in a three-column SQLite table, through hooks that
 * greenDAO's AbstractDao calls. bindValues copies id, name and type into a prepared statement.
 * readEntity turns a cursor row back into an entity or refills an existing one.
 * updateKeyAfterInsert stores the new row id in the entity. The entity's selected flag has no
 * column, so it is never stored and never overwritten by these methods.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Store_Attribute;

/** 
 * DAO for table TB__STORE__ATTRIBUTE.
*/
public class tb_Store_AttributeDao extends AbstractDao<tb_Store_Attribute, Long> {

    public static final String TABLENAME = "TB__STORE__ATTRIBUTE";

    /**
     * Properties of entity tb_Store_Attribute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give the column order used by createTable, the bind positions (ordinal +
         * 1) and the cursor reads (offset + ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    };


    public tb_Store_AttributeDao(DaoConfig config) {
        super(config);
    }
    
    public tb_Store_AttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__STORE__ATTRIBUTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' INTEGER);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true, that case
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__STORE__ATTRIBUTE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Store_Attribute entity) {
        // Clearing first matters because the statement is reused: a null name would otherwise keep
        // the previous entity's string rather than bind SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * For example, with offset 0 and a row (5, NULL, 2), the result has id 5L, name null and type
     * 2.
     */
    @Override
    public tb_Store_Attribute readEntity(Cursor cursor, int offset) {
        tb_Store_Attribute entity = new tb_Store_Attribute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Store_Attribute entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Store_Attribute entity, long rowId) {
        // Called after an insert with the row id SQLite assigned or kept; writing it into the
        // entity lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Store_Attribute entity) {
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
