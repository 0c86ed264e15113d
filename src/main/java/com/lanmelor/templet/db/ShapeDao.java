package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Shape;

/**
 * DAO for table "SHAPE".
*/
public class ShapeDao extends AbstractDao<Shape, Long> {

    public static final String TABLENAME = "SHAPE";

    /**
     * Properties of entity Shape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Shape = new Property(1, int.class, "shape", false, "SHAPE");
        public final static Property LineType = new Property(2, int.class, "lineType", false, "LINE_TYPE");
        /**
         * Held as a float in the entity but kept in a REAL column.
         */
        public final static Property LineWidth = new Property(3, float.class, "lineWidth", false, "LINE_WIDTH");
    }

    public ShapeDao(DaoConfig config) {
        super(config);
    }
    
    public ShapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three data columns are NOT NULL because their fields are primitives and are bound on
        // every write.
        db.execSQL("CREATE TABLE " + constraint + "\"SHAPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"SHAPE\" INTEGER NOT NULL ," + // 1: shape
                "\"LINE_TYPE\" INTEGER NOT NULL ," + // 2: lineType
                "\"LINE_WIDTH\" REAL NOT NULL);"); // 3: lineWidth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHAPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shape entity) {
        // Clearing removes the previous entity's id, so an entity with a null id binds NULL to _id
        // and gets a fresh AUTOINCREMENT key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShape());
        stmt.bindLong(3, entity.getLineType());
        // The float is widened to double for binding, and getFloat narrows it back on read, so a
        // value such as 2.5f comes back as 2.5f.
        stmt.bindDouble(4, entity.getLineWidth());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Shape entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShape());
        stmt.bindLong(3, entity.getLineType());
        stmt.bindDouble(4, entity.getLineWidth());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Shape readEntity(Cursor cursor, int offset) {
        // Only the id can be NULL; the three NOT NULL columns are read straight into primitives.
        Shape entity = new Shape( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // shape
            cursor.getInt(offset + 2), // lineType
            cursor.getFloat(offset + 3) // lineWidth
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Shape entity, int offset) {
        // Overwrites every field of an existing entity, in ordinal order, from the current cursor
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShape(cursor.getInt(offset + 1));
        entity.setLineType(cursor.getInt(offset + 2));
        entity.setLineWidth(cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Shape entity, long rowId) {
        // Copies the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Shape entity) {
        // Null-safe: returns null for a null entity or an unsaved one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Shape entity) {
        // Reports whether the entity already has a key; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that Shape objects can be changed in place, which the refilling
        // readEntity and updateKeyAfterInsert rely on.
        return true;
    }

}
