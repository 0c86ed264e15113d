/*
 * Maps ItemDB entities to the ITEM_DB table, 22 columns in all. They hold an owning templet id,
 * float geometry, int settings, two booleans stored as 0 or 1, three text fields, and seven
 * nullable ids that point to rows of other tables. Writes go through bindValues and reads through
 * readEntity. Unlike BarcodeDao, this DAO keeps its DaoSession and gives it to every entity passed
 * to attachEntity. It also builds, once, a cached query that lists the items of one templet for
 * the Templet itemList relation.
 */
package com.lanmelor.templet.db;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.ItemDB;

/**
 * DAO for table "ITEM_DB".
*/
public class ItemDBDao extends AbstractDao<ItemDB, Long> {

    public static final String TABLENAME = "ITEM_DB";

    /**
     * Properties of entity ItemDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable; a row with NULL here never matches _queryTemplet_ItemList, because SQL
         * equality with NULL is never true.
         */
        public final static Property TempletId = new Property(1, Long.class, "templetId", false, "TEMPLET_ID");
        /**
         * The four geometry values are floats stored in REAL columns.
         */
        public final static Property Left = new Property(2, float.class, "left", false, "LEFT");
        public final static Property Top = new Property(3, float.class, "top", false, "TOP");
        public final static Property Width = new Property(4, float.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, float.class, "height", false, "HEIGHT");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Rotate = new Property(7, int.class, "rotate", false, "ROTATE");
        public final static Property Scale = new Property(8, int.class, "scale", false, "SCALE");
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
        /**
         * Booleans have no SQL type here; they are stored as INTEGER 1 for true and 0 for false.
         */
        public final static Property Lock = new Property(10, boolean.class, "lock", false, "LOCK");
        public final static Property NeedPrint = new Property(11, boolean.class, "needPrint", false, "NEED_PRINT");
        public final static Property Content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property Pic = new Property(13, String.class, "pic", false, "PIC");
        public final static Property Datas = new Property(14, String.class, "datas", false, "DATAS");
        /**
         * These seven ids are plain INTEGER columns; the CREATE statement declares no foreign
         * keys, so nothing in the database checks that the referenced rows exist.
         */
        public final static Property TextId = new Property(15, Long.class, "textId", false, "TEXT_ID");
        public final static Property TimeId = new Property(16, Long.class, "timeId", false, "TIME_ID");
        public final static Property SerialId = new Property(17, Long.class, "serialId", false, "SERIAL_ID");
        public final static Property ShapeId = new Property(18, Long.class, "shapeId", false, "SHAPE_ID");
        public final static Property BarcodeId = new Property(19, Long.class, "barcodeId", false, "BARCODE_ID");
        public final static Property LogoId = new Property(20, Long.class, "logoId", false, "LOGO_ID");
        public final static Property TableId = new Property(21, Long.class, "tableId", false, "TABLE_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands null to entities.
     */
    private DaoSession daoSession;
    /**
     * Built lazily on first use and kept for the DAO's lifetime, so the SQL is compiled once.
     */
    private Query<ItemDB> templet_ItemListQuery;

    public ItemDBDao(DaoConfig config) {
        super(config);
    }
    
    public ItemDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can give each loaded or inserted entity access to the session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted, which lets SQL keywords such as LEFT and INDEX serve as
        // column names.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"TEMPLET_ID\" INTEGER ," + // 1: templetId
                "\"LEFT\" REAL NOT NULL ," + // 2: left
                "\"TOP\" REAL NOT NULL ," + // 3: top
                "\"WIDTH\" REAL NOT NULL ," + // 4: width
                "\"HEIGHT\" REAL NOT NULL ," + // 5: height
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"ROTATE\" INTEGER NOT NULL ," + // 7: rotate
                "\"SCALE\" INTEGER NOT NULL ," + // 8: scale
                "\"INDEX\" INTEGER NOT NULL ," + // 9: index
                "\"LOCK\" INTEGER NOT NULL ," + // 10: lock
                "\"NEED_PRINT\" INTEGER NOT NULL ," + // 11: needPrint
                "\"CONTENT\" TEXT ," + // 12: content
                "\"PIC\" TEXT ," + // 13: pic
                "\"DATAS\" TEXT ," + // 14: datas
                "\"TEXT_ID\" INTEGER ," + // 15: textId
                "\"TIME_ID\" INTEGER ," + // 16: timeId
                "\"SERIAL_ID\" INTEGER ," + // 17: serialId
                "\"SHAPE_ID\" INTEGER ," + // 18: shapeId
                "\"BARCODE_ID\" INTEGER ," + // 19: barcodeId
                "\"LOGO_ID\" INTEGER ," + // 20: logoId
                "\"TABLE_ID\" INTEGER);"); // 21: tableId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes the drop a no-op when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemDB entity) {
        // Many columns here are optional; clearing first keeps an unbound null from inheriting the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long templetId = entity.getTempletId();
        if (templetId != null) {
            stmt.bindLong(2, templetId);
        }
        // Floats widen to double for binding; readEntity reads them back with getFloat, returning
        // float precision.
        stmt.bindDouble(3, entity.getLeft());
        stmt.bindDouble(4, entity.getTop());
        stmt.bindDouble(5, entity.getWidth());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getRotate());
        stmt.bindLong(9, entity.getScale());
        stmt.bindLong(10, entity.getIndex());
        // lock true binds 1 and false binds 0, matching the != 0 test on read.
        stmt.bindLong(11, entity.getLock() ? 1L: 0L);
        stmt.bindLong(12, entity.getNeedPrint() ? 1L: 0L);
        // content, pic and datas are optional; a null one is left unbound and stored as NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(14, pic);
        }
        String datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(15, datas);
        }
        // Each reference id is bound only when present, so an item without text, time or the
        // others stores NULL there.
        Long textId = entity.getTextId();
        if (textId != null) {
            stmt.bindLong(16, textId);
        }
        Long timeId = entity.getTimeId();
        if (timeId != null) {
            stmt.bindLong(17, timeId);
        }
        Long serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindLong(18, serialId);
        }
        Long shapeId = entity.getShapeId();
        if (shapeId != null) {
            stmt.bindLong(19, shapeId);
        }
        Long barcodeId = entity.getBarcodeId();
        if (barcodeId != null) {
            stmt.bindLong(20, barcodeId);
        }
        Long logoId = entity.getLogoId();
        if (logoId != null) {
            stmt.bindLong(21, logoId);
        }
        // tableId is the last column, at ordinal 21, so it binds to parameter 22; the bind count
        // equals the 22 columns.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(22, tableId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemDB entity) {
        // Duplicates the DatabaseStatement overload for Android's statement type; both must change
        // together whenever a column is added or moved.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long templetId = entity.getTempletId();
        if (templetId != null) {
            stmt.bindLong(2, templetId);
        }
        stmt.bindDouble(3, entity.getLeft());
        stmt.bindDouble(4, entity.getTop());
        stmt.bindDouble(5, entity.getWidth());
        stmt.bindDouble(6, entity.getHeight());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getRotate());
        stmt.bindLong(9, entity.getScale());
        stmt.bindLong(10, entity.getIndex());
        stmt.bindLong(11, entity.getLock() ? 1L: 0L);
        stmt.bindLong(12, entity.getNeedPrint() ? 1L: 0L);
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(14, pic);
        }
        String datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(15, datas);
        }
        Long textId = entity.getTextId();
        if (textId != null) {
            stmt.bindLong(16, textId);
        }
        Long timeId = entity.getTimeId();
        if (timeId != null) {
            stmt.bindLong(17, timeId);
        }
        Long serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindLong(18, serialId);
        }
        Long shapeId = entity.getShapeId();
        if (shapeId != null) {
            stmt.bindLong(19, shapeId);
        }
        Long barcodeId = entity.getBarcodeId();
        if (barcodeId != null) {
            stmt.bindLong(20, barcodeId);
        }
        Long logoId = entity.getLogoId();
        if (logoId != null) {
            stmt.bindLong(21, logoId);
        }
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(22, tableId);
        }
    }

    @Override
    protected final void attachEntity(ItemDB entity) {
        // Runs the base class's attach step first, then gives the entity this DAO's session, which
        // is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ItemDB readEntity(Cursor cursor, int offset) {
        // Booleans are read as getShort(...) != 0, so any non-zero stored value counts as true;
        // nullable columns are checked with isNull so SQL NULL becomes Java null rather than 0.
        ItemDB entity = new ItemDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // templetId
            cursor.getFloat(offset + 2), // left
            cursor.getFloat(offset + 3), // top
            cursor.getFloat(offset + 4), // width
            cursor.getFloat(offset + 5), // height
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // rotate
            cursor.getInt(offset + 8), // scale
            cursor.getInt(offset + 9), // index
            cursor.getShort(offset + 10) != 0, // lock
            cursor.getShort(offset + 11) != 0, // needPrint
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // datas
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // textId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // timeId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // serialId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // shapeId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // barcodeId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // logoId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // tableId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemDB entity, int offset) {
        // Refreshes an existing entity in place from the cursor; the column order is the same as
        // in the creating overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTempletId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLeft(cursor.getFloat(offset + 2));
        entity.setTop(cursor.getFloat(offset + 3));
        entity.setWidth(cursor.getFloat(offset + 4));
        entity.setHeight(cursor.getFloat(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setRotate(cursor.getInt(offset + 7));
        entity.setScale(cursor.getInt(offset + 8));
        entity.setIndex(cursor.getInt(offset + 9));
        // Uses the same non-zero rule for both flags as the creating overload.
        entity.setLock(cursor.getShort(offset + 10) != 0);
        entity.setNeedPrint(cursor.getShort(offset + 11) != 0);
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDatas(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTextId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setTimeId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSerialId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setShapeId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setBarcodeId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setLogoId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setTableId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ItemDB entity, long rowId) {
        // After insert, the entity carries the generated key, so hasKey returns true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ItemDB entity) {
        // Null-safe, unlike hasKey, which dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemDB entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows UPDATE statements for ITEM_DB rows.
        return true;
    }
    
    /** Internal query to resolve the "itemList" to-many relationship of Templet. */
    public List<ItemDB> _queryTemplet_ItemList(Long templetId) {
        // Guards only the one-time build, so two threads calling at once cannot each build and
        // assign a query; later calls skip the block's body.
        synchronized (this) {
            if (templet_ItemListQuery == null) {
                QueryBuilder<ItemDB> queryBuilder = queryBuilder();
                // The null is a placeholder for the single where parameter; its real value is set
                // per call at index 0.
                queryBuilder.where(Properties.TempletId.eq(null));
                // Sorts by key ascending through the table alias T, so results follow insertion
                // order of the auto-increment ids.
                queryBuilder.orderRaw("T.'_id' ASC");
                templet_ItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter on
        // one thread cannot change another thread's query.
        Query<ItemDB> query = templet_ItemListQuery.forCurrentThread();
        // Binds the templet id into placeholder 0; a null templetId yields an empty list.
        query.setParameter(0, templetId);
        // Loads every matching row at once; for templet 5 with items stored under ids 9, 3 and 12,
        // the list comes back ordered 3, 9, 12.
        return query.list();
    }

}
