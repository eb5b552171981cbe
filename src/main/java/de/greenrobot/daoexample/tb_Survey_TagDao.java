/*
 * Moves tb_Survey_Tag objects in and out of the four-column TB__SURVEY__TAG table, through the
 * hooks that greenDAO's AbstractDao calls. bindValues writes an entity into a reused prepared
 * statement, readEntity reads one from a cursor at a column offset, and updateKeyAfterInsert
 * records the new row id. The Properties ordinals, createTable's column list, the bind positions
 * (ordinal + 1) and the cursor indexes (offset + ordinal) share one order.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Survey_Tag;

/** 
 * DAO for table TB__SURVEY__TAG.
*/
public class tb_Survey_TagDao extends AbstractDao<tb_Survey_Tag, Long> {

    public static final String TABLENAME = "TB__SURVEY__TAG";

    /**
     * Properties of entity tb_Survey_Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain INTEGER column; createTable declares no constraint tying it to TB__SURVEY.
         */
        public final static Property Survey_id = new Property(1, Long.class, "survey_id", false, "SURVEY_ID");
        public final static Property Tag_name = new Property(2, String.class, "tag_name", false, "TAG_NAME");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
    };


    public tb_Survey_TagDao(DaoConfig config) {
        super(config);
    }
    
    public tb_Survey_TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, with ifNotExists false and the table already present, execSQL throws; with
        // true, the call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__SURVEY__TAG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SURVEY_ID' INTEGER," + // 1: survey_id
                "'TAG_NAME' TEXT," + // 2: tag_name
                "'STATUS' INTEGER);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__SURVEY__TAG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Survey_Tag entity) {
        // Clearing resets all four parameters, so a null tag_name binds as NULL instead of
        // repeating the previous entity's name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long survey_id = entity.getSurvey_id();
        if (survey_id != null) {
            stmt.bindLong(2, survey_id);
        }
 
        String tag_name = entity.getTag_name();
        if (tag_name != null) {
            stmt.bindString(3, tag_name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // status is an Integer widened to long here and read back with getInt.
            stmt.bindLong(4, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Survey_Tag readEntity(Cursor cursor, int offset) {
        // For example, at offset 0 the row (4, 9, NULL, 1) gives id 4L, survey_id 9L, tag_name
        // null and status 1.
        tb_Survey_Tag entity = new tb_Survey_Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // survey_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Survey_Tag entity, int offset) {
        // Every field is overwritten, including id, so refilling replaces in-memory changes with
        // the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSurvey_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTag_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Survey_Tag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Survey_Tag entity) {
        // Returns null for a null entity or for one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true tells the base class these entities can be written to, as updateKeyAfterInsert does
        // with the id.
        return true;
    }
    
}
