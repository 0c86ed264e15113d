/*
 * Maps TableDB objects to the TABLE_DB table for greenDAO, with the same column-order contract as
 * the other DAOs. Bind index is ordinal plus one, and cursor position is offset plus ordinal.
 * Unlike the plain DAOs, it keeps the DaoSession it was built with and passes it to each entity in
 * attachEntity.
 */
package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.TableDB;

/**
 * DAO for table "TABLE_DB".
*/
public class TableDBDao extends AbstractDao<TableDB, Long> {

    public static final String TABLENAME = "TABLE_DB";

    /**
     * Properties of entity TableDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Row = new Property(1, int.class, "row", false, "ROW");
        public final static Property Cloum = new Property(2, int.class, "cloum", false, "CLOUM");
        public final static Property StrokeWidth = new Property(3, int.class, "strokeWidth", false, "STROKE_WIDTH");
        /**
         * Boolean stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property Single = new Property(4, boolean.class, "single", false, "SINGLE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands that null to entities.
     */
    private DaoSession daoSession;

    public TableDBDao(DaoConfig config) {
        super(config);
    }
    
    public TableDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored because attachEntity needs the session for every entity this DAO attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every data column is NOT NULL because row, cloum, strokeWidth and single are primitives
        // that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"ROW\" INTEGER NOT NULL ," + // 1: row
                "\"CLOUM\" INTEGER NOT NULL ," + // 2: cloum
                "\"STROKE_WIDTH\" INTEGER NOT NULL ," + // 3: strokeWidth
                "\"SINGLE\" INTEGER NOT NULL);"); // 4: single
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableDB entity) {
        // Clearing resets the id parameter, so a new entity with a null id is inserted with NULL
        // and receives an AUTOINCREMENT key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three ints are bound at indexes 2 to 4, each its ordinal plus one.
        stmt.bindLong(2, entity.getRow());
        stmt.bindLong(3, entity.getCloum());
        stmt.bindLong(4, entity.getStrokeWidth());
        // single is written as 1 for true and 0 for false.
        stmt.bindLong(5, entity.getSingle() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableDB entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRow());
        stmt.bindLong(3, entity.getCloum());
        stmt.bindLong(4, entity.getStrokeWidth());
        stmt.bindLong(5, entity.getSingle() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(TableDB entity) {
        // After the base class's own attach step, the entity receives the session stored by the
        // constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the given offset; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TableDB readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id at offset, row at offset plus 1, and so on
        // up to single at offset plus 4.
        TableDB entity = new TableDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // row
            cursor.getInt(offset + 2), // cloum
            cursor.getInt(offset + 3), // strokeWidth
            cursor.getShort(offset + 4) != 0 // single
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TableDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRow(cursor.getInt(offset + 1));
        entity.setCloum(cursor.getInt(offset + 2));
        entity.setStrokeWidth(cursor.getInt(offset + 3));
        // Any nonzero SINGLE value sets true.
        entity.setSingle(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TableDB entity, long rowId) {
        // Writes the SQLite-generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TableDB entity) {
        // Returns null for a null entity as well as for an entity with no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableDB entity) {
        // True once the entity has an id; a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks TableDB objects as mutable, which lets the base class refill them and write keys
        // back into them.
        return true;
    }

}
