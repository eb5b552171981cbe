/*
 * Reads and writes tb_Message_Source rows for greenDAO's AbstractDao. createTable and dropTable
 * run raw SQL, and bindValues copies the seven fields into statement parameters 1 to 7. readEntity
 * and readKey read columns offset to offset + 6, and updateKeyAfterInsert puts the new row id into
 * the entity. The CREATE column order, the Properties ordinals, the bind indexes and the cursor
 * offsets must stay in the same order.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Message_Source;

/** 
 * DAO for table TB__MESSAGE__SOURCE.
*/
public class tb_Message_SourceDao extends AbstractDao<tb_Message_Source, Long> {

    public static final String TABLENAME = "TB__MESSAGE__SOURCE";

    /**
     * Properties of entity tb_Message_Source.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position from 0 among this entity's columns, and queries
         * use the last argument as the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message_id = new Property(1, Long.class, "message_id", false, "MESSAGE_ID");
        public final static Property Sign = new Property(2, Integer.class, "sign", false, "SIGN");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Createuid = new Property(6, Integer.class, "createuid", false, "CREATEUID");
    };


    public tb_Message_SourceDao(DaoConfig config) {
        super(config);
    }
    
    public tb_Message_SourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left exactly as it is, columns included.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__MESSAGE__SOURCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE_ID' INTEGER," + // 1: message_id
                "'SIGN' INTEGER," + // 2: sign
                "'TYPE' INTEGER," + // 3: type
                "'PATH' TEXT," + // 4: path
                "'STATUS' INTEGER," + // 5: status
                "'CREATEUID' INTEGER);"); // 6: createuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__MESSAGE__SOURCE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Message_Source entity) {
        // The statement is reused between entities, so clearing it stops a null field from keeping
        // the previous entity's value. Unbound parameters are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindLong(2, message_id);
        }
 
        Integer sign = entity.getSign();
        if (sign != null) {
            // The Integer widens to long for bindLong and is stored in the INTEGER column.
            stmt.bindLong(3, sign);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(7, createuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Follows the same rule as the id column in readEntity: a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Message_Source readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 6 are read. With offset 7, as when these columns follow
        // another entity's in one row, path comes from column 11. The four Integer fields are read
        // with getInt, so they come back as int values.
        tb_Message_Source entity = new tb_Message_Source( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // message_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sign
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // createuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Message_Source entity, int offset) {
        // Refreshes an existing object in place, replacing each field with its column value, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSign(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateuid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Message_Source entity, long rowId) {
        // Called after an insert, e.g. row id 5 becomes the entity's id and is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Message_Source entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key into the entity after an insert.
        return true;
    }
    
}
