/*
 * Maps tb_Value objects to the TB__VALUE table for the AbstractDao base class. Properties,
 * createTable, bindValues and both readEntity methods share one column order: index 0 is _id, 1 is
 * OPTION_ID and 2 is VALUE. Binding uses that index plus one, and reading uses the cursor offset
 * plus that index. Nulls pass through unchanged in both directions. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity, so later updates and deletes
 * can find the row by getKey.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Value;

/** 
 * DAO for table TB__VALUE.
*/
public class tb_ValueDao extends AbstractDao<tb_Value, Long> {

    public static final String TABLENAME = "TB__VALUE";

    /**
     * Properties of entity tb_Value.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by bindValues and readEntity, so
         * reordering these entries without changing those methods would shift every field by one
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Option_id = new Property(1, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    };


    public tb_ValueDao(DaoConfig config) {
        super(config);
    }
    
    public tb_ValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'TB__VALUE' (".
        // The trailing space in the constant keeps the words apart.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__VALUE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OPTION_ID' INTEGER," + // 1: option_id
                "'VALUE' TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__VALUE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Value entity) {
        // The statement is reused for each entity. A field skipped below because it is null must
        // not keep the previous entity's value, so every parameter is reset to NULL first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound inserts NULL into an INTEGER PRIMARY KEY column, so SQLite picks a
        // new row id. updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(2, option_id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Value readEntity(Cursor cursor, int offset) {
        tb_Value entity = new tb_Value( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // option_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Value entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null for
        // NULL columns, so a refreshed object matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOption_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Value entity, long rowId) {
        // rowId is the value SQLite assigned. For example, inserting into an empty table with a
        // null id gives 1, which becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Value entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing instances in place through the
        // three-argument readEntity.
        return true;
    }
    
}
