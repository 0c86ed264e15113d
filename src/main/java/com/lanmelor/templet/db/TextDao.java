package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Text;

/**
 * DAO for table "TEXT".
*/
public class TextDao extends AbstractDao<Text, Long> {

    public static final String TABLENAME = "TEXT";

    /**
     * Properties of entity Text.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; each ordinal is its column's cursor offset and one
         * less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Size = new Property(1, int.class, "size", false, "SIZE");
        public final static Property FontType = new Property(2, String.class, "fontType", false, "FONT_TYPE");
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        public final static Property Spacing = new Property(4, float.class, "spacing", false, "SPACING");
        public final static Property Sort = new Property(5, int.class, "sort", false, "SORT");
        public final static Property Hang = new Property(6, float.class, "hang", false, "HANG");
        public final static Property B = new Property(7, boolean.class, "B", false, "B");
        public final static Property U = new Property(8, boolean.class, "U", false, "U");
        public final static Property I = new Property(9, boolean.class, "I", false, "I");
        public final static Property Location = new Property(10, int.class, "location", false, "LOCATION");
    }

    public TextDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; this DAO has no field for it and no attachEntity
     * override.
     */
    public TextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a second call on an existing
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert lets the AUTOINCREMENT key assign the id; columns follow ordinal
        // order.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"SIZE\" INTEGER NOT NULL ," + // 1: size
                "\"FONT_TYPE\" TEXT ," + // 2: fontType
                "\"COLOR\" INTEGER NOT NULL ," + // 3: color
                "\"SPACING\" REAL NOT NULL ," + // 4: spacing
                "\"SORT\" INTEGER NOT NULL ," + // 5: sort
                "\"HANG\" REAL NOT NULL ," + // 6: hang
                "\"B\" INTEGER NOT NULL ," + // 7: B
                "\"U\" INTEGER NOT NULL ," + // 8: U
                "\"I\" INTEGER NOT NULL ," + // 9: I
                "\"LOCATION\" INTEGER NOT NULL);"); // 10: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, execSQL fails if the TEXT table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Text entity) {
        // Clearing is needed because a null id or fontType is skipped, not bound, and its slot
        // must read NULL rather than a value left from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Example: size has ordinal 1 and binds at parameter 2; fontType, ordinal 2, binds at
        // parameter 3.
        stmt.bindLong(2, entity.getSize());
        String fontType = entity.getFontType();
        if (fontType != null) {
            stmt.bindString(3, fontType);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindDouble(5, entity.getSpacing());
        stmt.bindLong(6, entity.getSort());
        stmt.bindDouble(7, entity.getHang());
        stmt.bindLong(8, entity.getB() ? 1L: 0L);
        stmt.bindLong(9, entity.getU() ? 1L: 0L);
        stmt.bindLong(10, entity.getI() ? 1L: 0L);
        stmt.bindLong(11, entity.getLocation());
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform SQLiteStatement; both must keep
     * the same indexes and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Text entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSize());
        String fontType = entity.getFontType();
        if (fontType != null) {
            stmt.bindString(3, fontType);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindDouble(5, entity.getSpacing());
        stmt.bindLong(6, entity.getSort());
        stmt.bindDouble(7, entity.getHang());
        stmt.bindLong(8, entity.getB() ? 1L: 0L);
        stmt.bindLong(9, entity.getU() ? 1L: 0L);
        stmt.bindLong(10, entity.getI() ? 1L: 0L);
        stmt.bindLong(11, entity.getLocation());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Text readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; only id and fontType go through isNull, and the three
        // boolean columns read as true for any nonzero value.
        Text entity = new Text( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // size
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fontType
            cursor.getInt(offset + 3), // color
            cursor.getFloat(offset + 4), // spacing
            cursor.getInt(offset + 5), // sort
            cursor.getFloat(offset + 6), // hang
            cursor.getShort(offset + 7) != 0, // B
            cursor.getShort(offset + 8) != 0, // U
            cursor.getShort(offset + 9) != 0, // I
            cursor.getInt(offset + 10) // location
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Text entity, int offset) {
        // Refills an existing instance from the row at offset, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSize(cursor.getInt(offset + 1));
        entity.setFontType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
        entity.setSpacing(cursor.getFloat(offset + 4));
        entity.setSort(cursor.getInt(offset + 5));
        entity.setHang(cursor.getFloat(offset + 6));
        entity.setB(cursor.getShort(offset + 7) != 0);
        entity.setU(cursor.getShort(offset + 8) != 0);
        entity.setI(cursor.getShort(offset + 9) != 0);
        entity.setLocation(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Text entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Text entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Text entity) {
        // Needs a non-null entity; true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Text instances may be updated.
        return true;
    }

}
