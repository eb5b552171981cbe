/*
 * Maps tb_VisitStore_Message objects to the TB__VISIT_STORE__MESSAGE table for the AbstractDao
 * base class. One column order runs through Properties, createTable, bindValues and both
 * readEntity methods, from _id at 0 to MODIFYUID at 11. Bind positions are that index plus one,
 * and cursor reads are offset plus that index. Dates are held as INTEGER epoch milliseconds, and
 * nulls are kept as SQL NULL both ways. updateKeyAfterInsert copies the new row id into the entity
 * so that getKey finds it for later updates and deletes.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_VisitStore_Message;

/** 
 * DAO for table TB__VISIT_STORE__MESSAGE.
*/
public class tb_VisitStore_MessageDao extends AbstractDao<tb_VisitStore_Message, Long> {

    public static final String TABLENAME = "TB__VISIT_STORE__MESSAGE";

    /**
     * Properties of entity tb_VisitStore_Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the primary key and must stay first, because readKey reads the key from
         * offset plus zero.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seller_id = new Property(1, Integer.class, "seller_id", false, "SELLER_ID");
        /**
         * VISITSTORE_ID holds a plain INTEGER. The table declares no foreign key, so nothing ties
         * it to TB__VISIT_STORE rows.
         */
        public final static Property Visitstore_id = new Property(2, Long.class, "visitstore_id", false, "VISITSTORE_ID");
        public final static Property Option_id = new Property(3, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Option_type = new Property(4, Integer.class, "option_type", false, "OPTION_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Score = new Property(6, Integer.class, "score", false, "SCORE");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        /**
         * A Date property kept as millisecond numbers in an INTEGER column. Queries on it must
         * compare against getTime values.
         */
        public final static Property Createdate = new Property(8, java.util.Date.class, "createdate", false, "CREATEDATE");
        public final static Property Createuid = new Property(9, Integer.class, "createuid", false, "CREATEUID");
        public final static Property Modifydate = new Property(10, java.util.Date.class, "modifydate", false, "MODIFYDATE");
        public final static Property Modifyuid = new Property(11, Integer.class, "modifyuid", false, "MODIFYUID");
    };


    public tb_VisitStore_MessageDao(DaoConfig config) {
        super(config);
    }
    
    public tb_VisitStore_MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Here the MODIFYDATE/MODIFYUID order is the reverse of TB__VISIT_STORE's. Code copied
        // between the two DAOs must follow each table's own positions.
        db.execSQL("CREATE TABLE " + constraint + "'TB__VISIT_STORE__MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' INTEGER," + // 1: seller_id
                "'VISITSTORE_ID' INTEGER," + // 2: visitstore_id
                "'OPTION_ID' INTEGER," + // 3: option_id
                "'OPTION_TYPE' INTEGER," + // 4: option_type
                "'CONTENT' TEXT," + // 5: content
                "'SCORE' INTEGER," + // 6: score
                "'STATUS' INTEGER," + // 7: status
                "'CREATEDATE' INTEGER," + // 8: createdate
                "'CREATEUID' INTEGER," + // 9: createuid
                "'MODIFYDATE' INTEGER," + // 10: modifydate
                "'MODIFYUID' INTEGER);"); // 11: modifyuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__VISIT_STORE__MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_VisitStore_Message entity) {
        // The statement is reused across entities. Clearing it makes each skipped null field below
        // bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the INTEGER PRIMARY KEY gets NULL on insert and SQLite assigns the
            // next row id.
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
 
        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(4, option_id);
        }
 
        Integer option_type = entity.getOption_type();
        if (option_type != null) {
            stmt.bindLong(5, option_type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(7, score);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        java.util.Date createdate = entity.getCreatedate();
        if (createdate != null) {
            // For example, a Date at 2000 ms after the epoch is stored as 2000 in column 9.
            stmt.bindLong(9, createdate.getTime());
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(10, createuid);
        }
 
        java.util.Date modifydate = entity.getModifydate();
        if (modifydate != null) {
            stmt.bindLong(11, modifydate.getTime());
        }
 
        Integer modifyuid = entity.getModifyuid();
        if (modifyuid != null) {
            // Position 12 is the last parameter and matches MODIFYUID, the twelfth column in
            // createTable.
            stmt.bindLong(12, modifyuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_VisitStore_Message readEntity(Cursor cursor, int offset) {
        // Each isNull check comes first, because getInt and getLong return 0 for NULL and would
        // turn an absent value into zero.
        tb_VisitStore_Message entity = new tb_VisitStore_Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // visitstore_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // option_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // option_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // score
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // createuid
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // modifydate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // modifyuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_VisitStore_Message entity, int offset) {
        // Refreshes an existing instance from the same columns as the constructor call above.
        // Every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVisitstore_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOption_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOption_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScore(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreatedate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreateuid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setModifydate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setModifyuid(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_VisitStore_Message entity, long rowId) {
        // rowId is SQLite's new row id. Once it is stored in the entity, the object and its row
        // share one key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_VisitStore_Message entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to reload existing instances in place.
        return true;
    }
    
}
