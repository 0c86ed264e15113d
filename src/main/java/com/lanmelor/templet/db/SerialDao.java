package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Serial;

/**
 * DAO for table "SERIAL".
*/
public class SerialDao extends AbstractDao<Serial, Long> {

    public static final String TABLENAME = "SERIAL";

    /**
     * Properties of entity Serial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable Long, so the IV_ID column is created without NOT NULL and an unset value is
         * stored as NULL.
         */
        public final static Property IvId = new Property(1, Long.class, "ivId", false, "IV_ID");
        public final static Property Prefix = new Property(2, String.class, "prefix", false, "PREFIX");
        public final static Property Profix = new Property(3, String.class, "profix", false, "PROFIX");
        public final static Property Start = new Property(4, String.class, "start", false, "START");
        /**
         * A primitive int, hence the NOT NULL column; it is bound on every write with no null
         * check.
         */
        public final static Property Increase = new Property(5, int.class, "increase", false, "INCREASE");
    }

    public SerialDao(DaoConfig config) {
        super(config);
    }
    
    public SerialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order; reordering them would shift every cursor offset
        // used in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SERIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"IV_ID\" INTEGER ," + // 1: ivId
                "\"PREFIX\" TEXT ," + // 2: prefix
                "\"PROFIX\" TEXT ," + // 3: profix
                "\"START\" TEXT ," + // 4: start
                "\"INCREASE\" INTEGER NOT NULL);"); // 5: increase
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Serial entity) {
        // Clearing first matters because null fields are skipped rather than bound. After
        // clearing, a skipped parameter is NULL instead of a value bound for an earlier entity.
        // Example: binding a Serial with prefix "A" and then one with a null prefix leaves
        // parameter 3 NULL for the second row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long ivId = entity.getIvId();
        if (ivId != null) {
            stmt.bindLong(2, ivId);
        }
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }
        String profix = entity.getProfix();
        if (profix != null) {
            stmt.bindString(4, profix);
        }
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(5, start);
        }
        // increase is a primitive int, so it cannot be null; bindLong widens it to long at index
        // 6, which is ordinal 5 plus one.
        stmt.bindLong(6, entity.getIncrease());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Serial entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long ivId = entity.getIvId();
        if (ivId != null) {
            stmt.bindLong(2, ivId);
        }
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }
        String profix = entity.getProfix();
        if (profix != null) {
            stmt.bindString(4, profix);
        }
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(5, start);
        }
        stmt.bindLong(6, entity.getIncrease());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Serial readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL column becomes a null field
        // rather than whatever getLong or getString return for NULL.
        Serial entity = new Serial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ivId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // prefix
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profix
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start
            cursor.getInt(offset + 5) // increase
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Serial entity, int offset) {
        // Refills an existing object in place, using the same column offsets as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIvId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrefix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // INCREASE is NOT NULL in the schema, so it is read directly with no isNull check.
        entity.setIncrease(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Serial entity, long rowId) {
        // The row id SQLite generated becomes the entity's id, so later calls to getKey and hasKey
        // see it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Serial entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Serial entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert; a null entity here throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
