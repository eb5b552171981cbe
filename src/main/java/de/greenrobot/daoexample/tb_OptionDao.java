/*
 * Maps tb_Option objects to the TB__OPTION SQLite table through AbstractDao, which calls the
 * overridden hooks here. Writes go through bindValues, which copies each getter into a prepared
 * statement. Reads go through readEntity, which builds or refills an entity from a cursor row.
 * Both rely on one shared column order, fixed by the ordinals in Properties and the column list in
 * createTable, so adding or moving a column means changing all of these together.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_Option;

/** 
 * DAO for table TB__OPTION.
*/
public class tb_OptionDao extends AbstractDao<tb_Option, Long> {

    public static final String TABLENAME = "TB__OPTION";

    /**
     * Properties of entity tb_Option.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the table and in every cursor this class reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        /**
         * Quoting the column names in createTable is what lets ORDER, an SQL keyword, serve as a
         * column name.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public final static Property Parent_id = new Property(5, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Seller_id = new Property(6, Integer.class, "seller_id", false, "SELLER_ID");
        public final static Property Sign = new Property(7, Integer.class, "sign", false, "SIGN");
    };


    public tb_OptionDao(DaoConfig config) {
        super(config);
    }
    
    public tb_OptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // SQLite reject the statement and execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__OPTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ICON' TEXT," + // 2: icon
                "'TYPE' INTEGER," + // 3: type
                "'ORDER' INTEGER," + // 4: order
                "'PARENT_ID' INTEGER," + // 5: parent_id
                "'SELLER_ID' INTEGER," + // 6: seller_id
                "'SIGN' INTEGER);"); // 7: sign
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__OPTION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_Option entity) {
        // The statement is reused across rows, so old values must be cleared first. Any field left
        // unbound below then inserts NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so each column goes to its Properties ordinal plus one. A null
        // id stays unbound, which makes SQLite pick a new row id for the INTEGER PRIMARY KEY on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(6, parent_id);
        }
 
        Integer seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindLong(7, seller_id);
        }
 
        Integer sign = entity.getSign();
        if (sign != null) {
            stmt.bindLong(8, sign);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is read at
        // offset + 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_Option readEntity(Cursor cursor, int offset) {
        // Each column i is read at offset + i. For example, with offset 3 the name comes from
        // cursor column 4 and sign from column 10. A NULL column becomes a null field rather than
        // 0 or an empty string.
        tb_Option entity = new tb_Option( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // parent_id
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // seller_id
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // sign
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_Option entity, int offset) {
        // Refills an entity the caller already holds, using the same column order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setParent_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSeller_id(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_Option entity, long rowId) {
        // Writes the SQLite row id back into the entity, so an option inserted with a null id can
        // afterwards be updated or deleted by that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_Option entity) {
        // A null entity gives a null key instead of throwing.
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
