/*
 * Maps Logo objects to rows of the LOGO table and back for greenDAO's AbstractDao, which calls
 * these overrides during inserts, updates and queries. Each field's Property ordinal is both its
 * cursor column offset and, plus one, its statement bind index. So createTable, the two bindValues
 * methods and the two readEntity methods must list the columns in the same order. SQLite generates
 * the key on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Logo;

/**
 * DAO for table "LOGO".
*/
public class LogoDao extends AbstractDao<Logo, Long> {

    public static final String TABLENAME = "LOGO";

    /**
     * Properties of entity Logo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; the true flag marks it as the key that readKey,
         * getKey and updateKeyAfterInsert deal with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NetworkPath = new Property(2, String.class, "networkPath", false, "NETWORK_PATH");
        /**
         * SQLite has no boolean type, so this field is stored in an INTEGER column as 1 or 0.
         */
        public final static Property FromNet = new Property(3, boolean.class, "fromNet", false, "FROM_NET");
    }

    public LogoDao(DaoConfig config) {
        super(config);
    }
    
    public LogoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement does nothing when LOGO already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"NETWORK_PATH\" TEXT ," + // 2: networkPath
                "\"FROM_NET\" INTEGER NOT NULL);"); // 3: fromNet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Logo entity) {
        // Bindings are cleared first because a null field below is skipped rather than bound, and
        // after clearing a skipped parameter is written as NULL. For example, an entity with a
        // null id stores NULL in _id, and SQLite then assigns the next AUTOINCREMENT value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String networkPath = entity.getNetworkPath();
        if (networkPath != null) {
            stmt.bindString(3, networkPath);
        }
        // Bind index 4 is ordinal 3 plus one; true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getFromNet() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Logo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String networkPath = entity.getNetworkPath();
        if (networkPath != null) {
            stmt.bindString(3, networkPath);
        }
        stmt.bindLong(4, entity.getFromNet() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Logo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal. When LOGO's columns follow five columns of
        // another table in a joined row, the offset is 5 and networkPath comes from column 7.
        Logo entity = new Logo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // networkPath
            cursor.getShort(offset + 3) != 0 // fromNet
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Logo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNetworkPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads back as true.
        entity.setFromNet(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Logo entity, long rowId) {
        // rowId is the value SQLite generated for _id; storing it in the entity makes hasKey true
        // for it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Logo entity) {
        // Returns null both for a null entity and for one not yet inserted; hasKey below has no
        // null check and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Logo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
