/*
 * Maps tb_Province objects to the TB__PROVINCE SQLite table for AbstractDao. Saving copies each
 * non-null field into a prepared statement in bindValues, and loading builds or refills an entity
 * in readEntity from consecutive cursor columns. The ordinals in Properties, the column list in
 * createTable, the bind indexes and the cursor offsets all follow one order, so a column change
 * must touch each of them.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Province;

/** 
 * DAO for table TB__PROVINCE.
*/
public class tb_ProvinceDao extends AbstractDao<tb_Province, Long> {

    public static final String TABLENAME = "TB__PROVINCE";

    /**
     * Properties of entity tb_Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as a primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Parent_id = new Property(3, Long.class, "parent_id", false, "PARENT_ID");
        /**
         * Lat and Lng are Doubles stored in REAL columns, written with bindDouble and read back
         * with getDouble.
         */
        public final static Property Lat = new Property(4, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, Double.class, "lng", false, "LNG");
    };


    public tb_ProvinceDao(DaoConfig config) {
        super(config);
    }
    
    public tb_ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are kept. With false, SQLite
        // rejects the statement and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__PROVINCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' INTEGER," + // 2: type
                "'PARENT_ID' INTEGER," + // 3: parent_id
                "'LAT' REAL," + // 4: lat
                "'LNG' REAL);"); // 5: lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__PROVINCE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Province entity) {
        // Clearing first makes every field skipped below bind as NULL, not as a value left over
        // from the previous row written with this statement.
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
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(4, parent_id);
        }
 
        // Index 5 is the Lat ordinal 4 plus one, since statement bind indexes start at 1.
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(5, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(6, lng);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's columns, found at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Province readEntity(Cursor cursor, int offset) {
        // Cursor column offset + i feeds constructor argument i; with offset 0, lat is column 4
        // and lng is column 5. NULL gives a null field.
        tb_Province entity = new tb_Province( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parent_id
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // lng
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Province entity, int offset) {
        // Overwrites all six fields of an existing instance, so no stale value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParent_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLng(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Province entity, long rowId) {
        // Copies the row id SQLite gave the new row into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Province entity) {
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
