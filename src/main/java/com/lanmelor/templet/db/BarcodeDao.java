/*
 * Maps Barcode entities to the BARCODE table, which has an auto-increment key and two NOT NULL
 * integer columns. The static createTable and dropTable are driven by DaoMaster. On writes,
 * bindValues places entity fields into statement parameters numbered from 1. On reads, readEntity
 * takes cursor columns from a caller-given offset. After an insert, updateKeyAfterInsert writes
 * the generated row id back into the entity.
 */
package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Barcode;

/**
 * DAO for table "BARCODE".
*/
public class BarcodeDao extends AbstractDao<Barcode, Long> {

    public static final String TABLENAME = "BARCODE";

    /**
     * Properties of entity Barcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals its column position in createTable and its cursor offset in
         * readEntity; reordering one without the others misreads columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CodeType = new Property(1, int.class, "codeType", false, "CODE_TYPE");
        public final static Property TextLocation = new Property(2, int.class, "textLocation", false, "TEXT_LOCATION");
    }

    public BarcodeDao(DaoConfig config) {
        super(config);
    }
    
    public BarcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BARCODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"CODE_TYPE\" INTEGER NOT NULL ," + // 1: codeType
                "\"TEXT_LOCATION\" INTEGER NOT NULL);"); // 2: textLocation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BARCODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Barcode entity) {
        // Statements are reused across entities; clearing first means a null id leaves parameter 1
        // as NULL instead of keeping the previous entity's key.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, SQLite receives NULL for the AUTOINCREMENT key and generates a new one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is column ordinal plus one: codeType, ordinal 1, binds to parameter 2.
        stmt.bindLong(2, entity.getCodeType());
        stmt.bindLong(3, entity.getTextLocation());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Barcode entity) {
        // Mirrors the DatabaseStatement overload for the Android statement type; the two must stay
        // identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCodeType());
        stmt.bindLong(3, entity.getTextLocation());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this DAO read its columns from a cursor that has other columns before them;
        // with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Barcode readEntity(Cursor cursor, int offset) {
        // The integer columns are NOT NULL, so they are read without a null check.
        Barcode entity = new Barcode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // codeType
            cursor.getInt(offset + 2) // textLocation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Barcode entity, int offset) {
        // Refills an existing Barcode in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodeType(cursor.getInt(offset + 1));
        entity.setTextLocation(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Barcode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Barcode entity) {
        // Tolerates a null entity, unlike hasKey below, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Barcode entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO run UPDATE statements for Barcode rows.
        return true;
    }

}
