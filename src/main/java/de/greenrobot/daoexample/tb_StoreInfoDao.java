/*
 * Maps tb_StoreInfo objects to the 19-column TB__STORE_INFO SQLite table for AbstractDao.
 * bindValues copies the entity's getters into a prepared statement for inserts and updates. The
 * two readEntity methods turn a cursor row back into an entity, either a new one through the
 * 19-argument constructor or an existing one through its setters. Every step follows one shared
 * column order, from _id at position 0 to ADDRESS at 18. That order is set by the ordinals in
 * Properties and matched by createTable, the bind indexes and the cursor offsets.
 */
package de.greenrobot.daoexample;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.daoexample.tb_StoreInfo;

/** 
 * DAO for table TB__STORE_INFO.
*/
public class tb_StoreInfoDao extends AbstractDao<tb_StoreInfo, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; the two must change together.
     */
    public static final String TABLENAME = "TB__STORE_INFO";

    /**
     * Properties of entity tb_StoreInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is a primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seller_id = new Property(1, Integer.class, "seller_id", false, "SELLER_ID");
        /**
         * Server_id is a String stored as TEXT, unlike the other id columns, which are Integers
         * stored as INTEGER.
         */
        public final static Property Server_id = new Property(2, String.class, "server_id", false, "SERVER_ID");
        public final static Property Agent_id = new Property(3, Integer.class, "agent_id", false, "AGENT_ID");
        public final static Property System_id = new Property(4, Integer.class, "system_id", false, "SYSTEM_ID");
        public final static Property Province = new Property(5, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property Area = new Property(7, String.class, "area", false, "AREA");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Shopkeeper = new Property(9, String.class, "shopkeeper", false, "SHOPKEEPER");
        public final static Property Contact = new Property(10, String.class, "contact", false, "CONTACT");
        /**
         * Createdate and Modifydate are plain Strings in TEXT columns; no date parsing or
         * formatting happens here.
         */
        public final static Property Createdate = new Property(11, String.class, "createdate", false, "CREATEDATE");
        public final static Property Createuid = new Property(12, Integer.class, "createuid", false, "CREATEUID");
        public final static Property Modifyuid = new Property(13, Integer.class, "modifyuid", false, "MODIFYUID");
        public final static Property Modifydate = new Property(14, String.class, "modifydate", false, "MODIFYDATE");
        public final static Property State = new Property(15, Integer.class, "state", false, "STATE");
        /**
         * Lat and Lng are Strings in TEXT columns here, so any numeric use of them needs parsing
         * by the caller.
         */
        public final static Property Lat = new Property(16, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(17, String.class, "lng", false, "LNG");
        public final static Property Address = new Property(18, String.class, "address", false, "ADDRESS");
    };


    public tb_StoreInfoDao(DaoConfig config) {
        super(config);
    }
    
    public tb_StoreInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true keeps an existing table and its rows. Passing false on a database that has
        // the table makes SQLite reject the statement and execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TB__STORE_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SELLER_ID' INTEGER," + // 1: seller_id
                "'SERVER_ID' TEXT," + // 2: server_id
                "'AGENT_ID' INTEGER," + // 3: agent_id
                "'SYSTEM_ID' INTEGER," + // 4: system_id
                "'PROVINCE' TEXT," + // 5: province
                "'CITY' TEXT," + // 6: city
                "'AREA' TEXT," + // 7: area
                "'NAME' TEXT," + // 8: name
                "'SHOPKEEPER' TEXT," + // 9: shopkeeper
                "'CONTACT' TEXT," + // 10: contact
                "'CREATEDATE' TEXT," + // 11: createdate
                "'CREATEUID' INTEGER," + // 12: createuid
                "'MODIFYUID' INTEGER," + // 13: modifyuid
                "'MODIFYDATE' TEXT," + // 14: modifydate
                "'STATE' INTEGER," + // 15: state
                "'LAT' TEXT," + // 16: lat
                "'LNG' TEXT," + // 17: lng
                "'ADDRESS' TEXT);"); // 18: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. Dropping the table
        // deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB__STORE_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, tb_StoreInfo entity) {
        // The statement is reused between entities, so bindings are cleared first. Every null
        // field below is then skipped and binds as NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // An unbound id leaves _id NULL, which on insert makes SQLite assign a fresh row id that
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are widened to long for bindLong and stored in INTEGER columns.
        Integer seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindLong(2, seller_id);
        }
 
        String server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindString(3, server_id);
        }
 
        Integer agent_id = entity.getAgent_id();
        if (agent_id != null) {
            stmt.bindLong(4, agent_id);
        }
 
        Integer system_id = entity.getSystem_id();
        if (system_id != null) {
            stmt.bindLong(5, system_id);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(6, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(8, area);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String shopkeeper = entity.getShopkeeper();
        if (shopkeeper != null) {
            stmt.bindString(10, shopkeeper);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(11, contact);
        }
 
        String createdate = entity.getCreatedate();
        if (createdate != null) {
            stmt.bindString(12, createdate);
        }
 
        Integer createuid = entity.getCreateuid();
        if (createuid != null) {
            stmt.bindLong(13, createuid);
        }
 
        Integer modifyuid = entity.getModifyuid();
        if (modifyuid != null) {
            stmt.bindLong(14, modifyuid);
        }
 
        String modifydate = entity.getModifydate();
        if (modifydate != null) {
            stmt.bindString(15, modifydate);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(16, state);
        }
 
        // lat and lng are bound with bindString, matching their TEXT columns in createTable.
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(17, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(18, lng);
        }
 
        // Address is ordinal 18, so it binds at index 19: bind indexes are the Properties ordinals
        // shifted by one because statement parameters start at 1.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code can read a
        // row that carries other columns first; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public tb_StoreInfo readEntity(Cursor cursor, int offset) {
        // Argument i of the constructor is cursor column offset + i; for example, with offset 2
        // the address comes from column 20. The NULL check before every read keeps a missing value
        // null instead of 0 or an empty string.
        tb_StoreInfo entity = new tb_StoreInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // seller_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // server_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // agent_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // system_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // province
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // area
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shopkeeper
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // createuid
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // modifyuid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // modifydate
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // state
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lat
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lng
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // address
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, tb_StoreInfo entity, int offset) {
        // Sets all 19 fields in place, so a refreshed instance carries no value from before; the
        // column order matches the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeller_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setServer_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAgent_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSystem_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProvince(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShopkeeper(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContact(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateuid(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setModifyuid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setModifydate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setState(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLat(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLng(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected Long updateKeyAfterInsert(tb_StoreInfo entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(tb_StoreInfo entity) {
        // Returns null for a null entity instead of throwing.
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
