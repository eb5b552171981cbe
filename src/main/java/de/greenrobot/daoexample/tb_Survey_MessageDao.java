/*
 * Converts tb_Survey_Message objects to and from rows of the eleven-column TB__SURVEY__MESSAGE
 * table for greenDAO's AbstractDao, which calls these methods. Writing runs through bindValues
 * into a reused prepared statement. Reading runs through readKey and the two readEntity methods,
 * which start at a column offset in a cursor. After an insert, updateKeyAfterInsert puts SQLite's
 * row id into the entity. The two Date fields are kept as INTEGER millisecond counts. Column
 * position n is Properties ordinal n, statement parameter n + 1 and cursor index offset + n, and
 * all of these must move together.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Survey_Message;

/** 
 * DAO for table TB__SURVEY__MESSAGE.
*/
public class tb_Survey_MessageDao extends AbstractDao<tb_Survey_Message, Long> {

    public static final String TABLENAME = "TB__SURVEY__MESSAGE";

    /**
     * Properties of entity tb_Survey_Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seller_id = new Property(1, Integer.class, "seller_id", false, "SELLER_ID");
        public final static Property Visitstore_id = new Property(2, Long.class, "visitstore_id", false, "VISITSTORE_ID");
        public final static Property Survey_id = new Property(3, Long.class, "survey_id", false, "SURVEY_ID");
        public final static Property Option_id = new Property(4, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        /**
         * Declared as java.util.Date, but the column is INTEGER: bindValues stores getTime(), and
         * readEntity rebuilds the Date from it.
         */
        public final static Property Createdate = new Property(7, java.util.Date.class, "createdate", false, "CREATEDATE");
        public final static Property Createuid = new Property(8, Integer.class, "createuid", false, "CREATEUID");
        public final static Property Modifydate = new Property(9, java.util.Date.class, "modifydate", false, "MODIFYDATE");
        public final static Property Modifyuid = new Property(10, Integer.class, "modifyuid", false, "MODIFYUID");
    };


    public tb_Survey_MessageDao(DaoConfig config) {
        super(config);
    }
    
    public tb_Survey_MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comments give each column's ordinal; the cursor indexes in readEntity rely
        // on the order of this list.
        db.execSQL("CREATE TABLE " + constraint + "'TB__SURVEY__MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' INTEGER," + // 1: seller_id
                "'VISITSTORE_ID' INTEGER," + // 2: visitstore_id
                "'SURVEY_ID' INTEGER," + // 3: survey_id
                "'OPTION_ID' INTEGER," + // 4: option_id
                "'CONTENT' TEXT," + // 5: content
                "'STATUS' INTEGER," + // 6: status
                "'CREATEDATE' INTEGER," + // 7: createdate
                "'CREATEUID' INTEGER," + // 8: createuid
                "'MODIFYDATE' INTEGER," + // 9: modifydate
                "'MODIFYUID' INTEGER);"); // 10: modifyuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS 'TB__SURVEY__MESSAGE', which does
        // nothing when the table is missing; with false, execSQL throws in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__SURVEY__MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Survey_Message entity) {
        // Parameters that the null checks skip stay unbound, which SQLite treats as NULL; clearing
        // removes values left from the entity bound before, which would otherwise be written
        // again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindLong(2, seller_id);
        }
 
        Long visitstore_id = entity.getVisitstore_id();
        if (visitstore_id != null) {
            stmt.bindLong(3, visitstore_id);
        }
 
        Long survey_id = entity.getSurvey_id();
        if (survey_id != null) {
            stmt.bindLong(4, survey_id);
        }
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(5, option_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        java.util.Date createdate = entity.getCreatedate();
        if (createdate != null) {
            // Stores milliseconds since the epoch: a Date whose getTime() is 1500 is written as
            // 1500 and read back as new Date(1500), so millisecond precision survives but no time
            // zone is kept.
            stmt.bindLong(8, createdate.getTime());
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(9, createuid);
        }
 
        java.util.Date modifydate = entity.getModifydate();
        if (modifydate != null) {
            // Uses the same millisecond scheme as createdate, at parameter 10.
            stmt.bindLong(10, modifydate.getTime());
        }
 
        Integer modifyuid = entity.getModifyuid();
        if (modifyuid != null) {
            stmt.bindLong(11, modifyuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the _id; with offset 0 and _id NULL, the result is null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Survey_Message readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity; offset is nonzero when the cursor carries other columns before
        // this entity's. For example, at offset 2, _id is read from index 2 and MODIFYUID from
        // index 12. A NULL CREATEDATE gives a null field, not a Date at time 0, because isNull is
        // checked before getLong.
        tb_Survey_Message entity = new tb_Survey_Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitstore_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // survey_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // option_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createdate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // createuid
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // modifydate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // modifyuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Survey_Message entity, int offset) {
        // Overwrites every field of the given entity, so values the caller changed in memory are
        // replaced by the stored row, and NULL columns set fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVisitstore_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSurvey_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOption_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreatedate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreateuid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setModifydate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setModifyuid(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Survey_Message entity, long rowId) {
        // rowId comes from SQLite after the insert; putting it into id lets later update, delete
        // or getKey calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Survey_Message entity) {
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
