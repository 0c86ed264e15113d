/*
 * Stores TableItem objects, seventeen fields each, in the TABLE_ITEM table for greenDAO, and
 * offers a cached query that lists the items whose TABLE_ITEM_ID equals a given value. Each
 * field's Properties ordinal fixes its column in createTable, its bind index (ordinal plus one) in
 * both bindValues methods and its cursor position (offset plus ordinal) in both readEntity
 * methods. All five places must be edited together. Only id, tableItemId and content are nullable;
 * the other fourteen fields are primitives written on every bind. The query is built once under a
 * lock and then copied for each calling thread.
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

import com.lanmelor.templet.core.TableItem;

/**
 * DAO for table "TABLE_ITEM".
*/
public class TableItemDao extends AbstractDao<TableItem, Long> {

    public static final String TABLENAME = "TABLE_ITEM";

    /**
     * Properties of entity TableItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable Long, so its column allows NULL; _queryTableDB_TableItems filters rows on this
         * column.
         */
        public final static Property TableItemId = new Property(1, Long.class, "tableItemId", false, "TABLE_ITEM_ID");
        public final static Property Left = new Property(2, int.class, "left", false, "LEFT");
        public final static Property Top = new Property(3, int.class, "top", false, "TOP");
        /**
         * The geometry fields from left to bottom are ints stored in NOT NULL INTEGER columns at
         * ordinals 2 to 7.
         */
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Right = new Property(6, int.class, "right", false, "RIGHT");
        public final static Property Bottom = new Property(7, int.class, "bottom", false, "BOTTOM");
        public final static Property Row = new Property(8, int.class, "row", false, "ROW");
        public final static Property Col = new Property(9, int.class, "col", false, "COL");
        public final static Property RowNum = new Property(10, int.class, "rowNum", false, "ROW_NUM");
        public final static Property ColNum = new Property(11, int.class, "colNum", false, "COL_NUM");
        public final static Property MergeId = new Property(12, int.class, "mergeId", false, "MERGE_ID");
        /**
         * The three boolean flags from here on are stored as INTEGER 1 or 0.
         */
        public final static Property IsSelected = new Property(13, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property IsMerge = new Property(14, boolean.class, "isMerge", false, "IS_MERGE");
        public final static Property IsMulti = new Property(15, boolean.class, "isMulti", false, "IS_MULTI");
        /**
         * The only text column and the last one: bind index 17, cursor position offset plus 16.
         */
        public final static Property Content = new Property(16, String.class, "content", false, "CONTENT");
    }
    /**
     * Built lazily on the first call to _queryTableDB_TableItems and reused afterwards; it is
     * created while holding this DAO's lock.
     */
    private Query<TableItem> tableDB_TableItemsQuery;

    public TableItemDao(DaoConfig config) {
        super(config);
    }
    
    public TableItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names such as LEFT and RIGHT are SQL keywords; the double quotes let them be used as
        // column names.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"TABLE_ITEM_ID\" INTEGER ," + // 1: tableItemId
                "\"LEFT\" INTEGER NOT NULL ," + // 2: left
                "\"TOP\" INTEGER NOT NULL ," + // 3: top
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"RIGHT\" INTEGER NOT NULL ," + // 6: right
                "\"BOTTOM\" INTEGER NOT NULL ," + // 7: bottom
                "\"ROW\" INTEGER NOT NULL ," + // 8: row
                "\"COL\" INTEGER NOT NULL ," + // 9: col
                "\"ROW_NUM\" INTEGER NOT NULL ," + // 10: rowNum
                "\"COL_NUM\" INTEGER NOT NULL ," + // 11: colNum
                "\"MERGE_ID\" INTEGER NOT NULL ," + // 12: mergeId
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 13: isSelected
                "\"IS_MERGE\" INTEGER NOT NULL ," + // 14: isMerge
                "\"IS_MULTI\" INTEGER NOT NULL ," + // 15: isMulti
                "\"CONTENT\" TEXT);"); // 16: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableItem entity) {
        // Clearing ensures that a null tableItemId or content, which is skipped below, writes NULL
        // rather than a value bound for a previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long tableItemId = entity.getTableItemId();
        if (tableItemId != null) {
            stmt.bindLong(2, tableItemId);
        }
        // Bind indexes 3 to 13 hold the primitive int fields, each its ordinal plus one; for
        // example, mergeId (ordinal 12) goes to index 13.
        stmt.bindLong(3, entity.getLeft());
        stmt.bindLong(4, entity.getTop());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getRight());
        stmt.bindLong(8, entity.getBottom());
        stmt.bindLong(9, entity.getRow());
        stmt.bindLong(10, entity.getCol());
        stmt.bindLong(11, entity.getRowNum());
        stmt.bindLong(12, entity.getColNum());
        stmt.bindLong(13, entity.getMergeId());
        // Indexes 14 to 16 take the flags as 1 for true and 0 for false.
        stmt.bindLong(14, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsMerge() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsMulti() ? 1L: 0L);
        // content is bound last, at index 17; a null content is skipped and the column stays NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long tableItemId = entity.getTableItemId();
        if (tableItemId != null) {
            stmt.bindLong(2, tableItemId);
        }
        stmt.bindLong(3, entity.getLeft());
        stmt.bindLong(4, entity.getTop());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getRight());
        stmt.bindLong(8, entity.getBottom());
        stmt.bindLong(9, entity.getRow());
        stmt.bindLong(10, entity.getCol());
        stmt.bindLong(11, entity.getRowNum());
        stmt.bindLong(12, entity.getColNum());
        stmt.bindLong(13, entity.getMergeId());
        stmt.bindLong(14, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsMerge() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsMulti() ? 1L: 0L);
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns at the given offset; NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TableItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order. With
        // offset 0, content comes from column 16. When these columns follow 17 others in a joined
        // row, the offset is 17 and content comes from column 33.
        TableItem entity = new TableItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tableItemId
            cursor.getInt(offset + 2), // left
            cursor.getInt(offset + 3), // top
            cursor.getInt(offset + 4), // width
            cursor.getInt(offset + 5), // height
            cursor.getInt(offset + 6), // right
            cursor.getInt(offset + 7), // bottom
            cursor.getInt(offset + 8), // row
            cursor.getInt(offset + 9), // col
            cursor.getInt(offset + 10), // rowNum
            cursor.getInt(offset + 11), // colNum
            cursor.getInt(offset + 12), // mergeId
            cursor.getShort(offset + 13) != 0, // isSelected
            cursor.getShort(offset + 14) != 0, // isMerge
            cursor.getShort(offset + 15) != 0, // isMulti
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TableItem entity, int offset) {
        // Refills an already loaded TableItem with the same offsets as the constructor path, one
        // setter per column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLeft(cursor.getInt(offset + 2));
        entity.setTop(cursor.getInt(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setRight(cursor.getInt(offset + 6));
        entity.setBottom(cursor.getInt(offset + 7));
        entity.setRow(cursor.getInt(offset + 8));
        entity.setCol(cursor.getInt(offset + 9));
        entity.setRowNum(cursor.getInt(offset + 10));
        entity.setColNum(cursor.getInt(offset + 11));
        entity.setMergeId(cursor.getInt(offset + 12));
        // Any nonzero value in these flag columns reads back as true.
        entity.setIsSelected(cursor.getShort(offset + 13) != 0);
        entity.setIsMerge(cursor.getShort(offset + 14) != 0);
        entity.setIsMulti(cursor.getShort(offset + 15) != 0);
        // content is the only column here besides the two Long ids that may be NULL, so it alone
        // among the remaining fields gets an isNull check.
        entity.setContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TableItem entity, long rowId) {
        // The generated row id becomes the entity's id; the items' TABLE_ITEM_ID values are not
        // touched.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TableItem entity) {
        // Returns null for a null entity or an unsaved one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableItem entity) {
        // True when an id is present; the entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks TableItem objects as mutable, so the base class may refill them and set their
        // keys.
        return true;
    }
    
    /** Internal query to resolve the "tableItems" to-many relationship of TableDB. */
    public List<TableItem> _queryTableDB_TableItems(Long tableItemId) {
        // Locks on this DAO so that concurrent first callers build and assign the shared query
        // only once.
        synchronized (this) {
            if (tableDB_TableItemsQuery == null) {
                QueryBuilder<TableItem> queryBuilder = queryBuilder();
                // The single where condition on TABLE_ITEM_ID is parameter 0, which each call sets
                // below.
                queryBuilder.where(Properties.TableItemId.eq(null));
                // Sorts by ascending primary key, with T as the table alias in greenDAO's SELECT.
                // For AUTOINCREMENT keys this follows insert order unless ids were set by hand.
                queryBuilder.orderRaw("T.'_id' ASC");
                tableDB_TableItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so the parameter set next
        // does not affect other threads using the cached query.
        Query<TableItem> query = tableDB_TableItemsQuery.forCurrentThread();
        // Binds the caller's id to the where condition for this call only.
        query.setParameter(0, tableItemId);
        // Runs the query and loads every matching row into a list at once.
        return query.list();
    }

}
