/*
 * Maps Templet entities to rows of the TEMPLET table for greenDAO. Properties fixes each field's
 * ordinal and column name, createTable and dropTable manage the schema, bindValues writes an
 * entity into an insert or update statement, and the readEntity methods rebuild an entity from a
 * cursor. All four parts share one column order: a field's ordinal is its cursor offset from the
 * row start and one less than its bind index, so adding or moving a column means changing every
 * part together. After an insert, updateKeyAfterInsert stores the new rowid in the entity, and
 * attachEntity gives each entity the DaoSession this DAO was built with.
 */
package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.Templet;

/**
 * DAO for table "TEMPLET".
*/
public class TempletDao extends AbstractDao<Templet, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TEMPLET";

    /**
     * Properties of entity Templet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in the _id column. The first argument is both the column's
         * offset in a row and one less than its statement bind index, so Id binds at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property LabelName = new Property(2, String.class, "labelName", false, "LABEL_NAME");
        /**
         * Primitive float, int and boolean properties map to NOT NULL columns; only Id and the
         * String properties may hold NULL. Example: LabelWidth, ordinal 3, is read at offset + 3
         * and bound at parameter 4.
         */
        public final static Property LabelWidth = new Property(3, float.class, "labelWidth", false, "LABEL_WIDTH");
        public final static Property LabelHeight = new Property(4, float.class, "labelHeight", false, "LABEL_HEIGHT");
        public final static Property PaperType = new Property(5, int.class, "paperType", false, "PAPER_TYPE");
        public final static Property Direction = new Property(6, int.class, "direction", false, "DIRECTION");
        /**
         * Boolean properties like this one are stored in INTEGER columns as 1 or 0.
         */
        public final static Property LineLabel = new Property(7, boolean.class, "lineLabel", false, "LINE_LABEL");
        public final static Property TailDiretion = new Property(8, int.class, "tailDiretion", false, "TAIL_DIRETION");
        public final static Property TailLength = new Property(9, float.class, "tailLength", false, "TAIL_LENGTH");
        public final static Property OnBackgroud = new Property(10, boolean.class, "onBackgroud", false, "ON_BACKGROUD");
        public final static Property ColorValue = new Property(11, int.class, "colorValue", false, "COLOR_VALUE");
        public final static Property BackgroundPath = new Property(12, String.class, "backgroundPath", false, "BACKGROUND_PATH");
        public final static Property BackgroundUrl = new Property(13, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property TempletTime = new Property(14, String.class, "templetTime", false, "TEMPLET_TIME");
        public final static Property FromNet = new Property(15, boolean.class, "fromNet", false, "FROM_NET");
        public final static Property PicPath = new Property(16, String.class, "picPath", false, "PIC_PATH");
        public final static Property NetworkPicPath = new Property(17, String.class, "networkPicPath", false, "NETWORK_PIC_PATH");
        public final static Property SaveType = new Property(18, int.class, "saveType", false, "SAVE_TYPE");
        public final static Property IsPrinted = new Property(19, boolean.class, "isPrinted", false, "IS_PRINTED");
        public final static Property PrintNum = new Property(20, int.class, "printNum", false, "PRINT_NUM");
        public final static Property IsSharePic = new Property(21, boolean.class, "isSharePic", false, "IS_SHARE_PIC");
        public final static Property IsSerial = new Property(22, boolean.class, "isSerial", false, "IS_SERIAL");
        public final static Property FrameWidth = new Property(23, float.class, "frameWidth", false, "FRAME_WIDTH");
        public final static Property FrameHeight = new Property(24, float.class, "frameHeight", false, "FRAME_HEIGHT");
        public final static Property WidthPixels = new Property(25, float.class, "widthPixels", false, "WIDTH_PIXELS");
        public final static Property HeightPixels = new Property(26, float.class, "heightPixels", false, "HEIGHT_PIXELS");
        public final static Property Total = new Property(27, int.class, "total", false, "TOTAL");
        /**
         * The INDEX column name is always quoted in the SQL because INDEX is an SQL keyword.
         */
        public final static Property Index = new Property(28, int.class, "index", false, "INDEX");
    }

    /**
     * Session from the two-argument constructor; it stays null when the one-argument constructor
     * is used, and attachEntity copies it into each entity.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, so daoSession stays null and attached entities receive
     * null.
     */
    public TempletDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, besides passing it to the superclass, so
     * attachEntity can hand it to entities.
     */
    public TempletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TEMPLET" (...), so
        // a call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. The id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // inserting a NULL id makes SQLite assign a new rowid that is not reused after a deletion.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"DEVICE_NAME\" TEXT ," + // 1: deviceName
                "\"LABEL_NAME\" TEXT ," + // 2: labelName
                "\"LABEL_WIDTH\" REAL NOT NULL ," + // 3: labelWidth
                "\"LABEL_HEIGHT\" REAL NOT NULL ," + // 4: labelHeight
                "\"PAPER_TYPE\" INTEGER NOT NULL ," + // 5: paperType
                "\"DIRECTION\" INTEGER NOT NULL ," + // 6: direction
                "\"LINE_LABEL\" INTEGER NOT NULL ," + // 7: lineLabel
                "\"TAIL_DIRETION\" INTEGER NOT NULL ," + // 8: tailDiretion
                "\"TAIL_LENGTH\" REAL NOT NULL ," + // 9: tailLength
                "\"ON_BACKGROUD\" INTEGER NOT NULL ," + // 10: onBackgroud
                "\"COLOR_VALUE\" INTEGER NOT NULL ," + // 11: colorValue
                "\"BACKGROUND_PATH\" TEXT ," + // 12: backgroundPath
                "\"BACKGROUND_URL\" TEXT ," + // 13: backgroundUrl
                "\"TEMPLET_TIME\" TEXT ," + // 14: templetTime
                "\"FROM_NET\" INTEGER NOT NULL ," + // 15: fromNet
                "\"PIC_PATH\" TEXT ," + // 16: picPath
                "\"NETWORK_PIC_PATH\" TEXT ," + // 17: networkPicPath
                "\"SAVE_TYPE\" INTEGER NOT NULL ," + // 18: saveType
                "\"IS_PRINTED\" INTEGER NOT NULL ," + // 19: isPrinted
                "\"PRINT_NUM\" INTEGER NOT NULL ," + // 20: printNum
                "\"IS_SHARE_PIC\" INTEGER NOT NULL ," + // 21: isSharePic
                "\"IS_SERIAL\" INTEGER NOT NULL ," + // 22: isSerial
                "\"FRAME_WIDTH\" REAL NOT NULL ," + // 23: frameWidth
                "\"FRAME_HEIGHT\" REAL NOT NULL ," + // 24: frameHeight
                "\"WIDTH_PIXELS\" REAL NOT NULL ," + // 25: widthPixels
                "\"HEIGHT_PIXELS\" REAL NOT NULL ," + // 26: heightPixels
                "\"TOTAL\" INTEGER NOT NULL ," + // 27: total
                "\"INDEX\" INTEGER NOT NULL);"); // 28: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, execSQL fails when the table is absent; with it the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Templet entity) {
        // Null fields are skipped rather than bound, so clearing first leaves their parameters
        // NULL; without it a reused statement would keep the previous entity's id or string in
        // those slots.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key choose the id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(3, labelName);
        }
        // Bind indexes are one-based: each value goes to its property ordinal plus one, e.g.
        // labelWidth (ordinal 3) goes to parameter 4, labelHeight to 5.
        stmt.bindDouble(4, entity.getLabelWidth());
        stmt.bindDouble(5, entity.getLabelHeight());
        stmt.bindLong(6, entity.getPaperType());
        stmt.bindLong(7, entity.getDirection());
        // Booleans are written as 1L or 0L; readEntity turns any nonzero stored value back into
        // true.
        stmt.bindLong(8, entity.getLineLabel() ? 1L: 0L);
        stmt.bindLong(9, entity.getTailDiretion());
        stmt.bindDouble(10, entity.getTailLength());
        stmt.bindLong(11, entity.getOnBackgroud() ? 1L: 0L);
        stmt.bindLong(12, entity.getColorValue());
        String backgroundPath = entity.getBackgroundPath();
        if (backgroundPath != null) {
            stmt.bindString(13, backgroundPath);
        }
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(14, backgroundUrl);
        }
        String templetTime = entity.getTempletTime();
        if (templetTime != null) {
            stmt.bindString(15, templetTime);
        }
        stmt.bindLong(16, entity.getFromNet() ? 1L: 0L);
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(17, picPath);
        }
        String networkPicPath = entity.getNetworkPicPath();
        if (networkPicPath != null) {
            stmt.bindString(18, networkPicPath);
        }
        stmt.bindLong(19, entity.getSaveType());
        stmt.bindLong(20, entity.getIsPrinted() ? 1L: 0L);
        stmt.bindLong(21, entity.getPrintNum());
        stmt.bindLong(22, entity.getIsSharePic() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsSerial() ? 1L: 0L);
        stmt.bindDouble(24, entity.getFrameWidth());
        stmt.bindDouble(25, entity.getFrameHeight());
        stmt.bindDouble(26, entity.getWidthPixels());
        stmt.bindDouble(27, entity.getHeightPixels());
        stmt.bindLong(28, entity.getTotal());
        // index has ordinal 28 and goes to the last parameter, 29; a column added to the table
        // needs a new bind here and in the SQLiteStatement overload.
        stmt.bindLong(29, entity.getIndex());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must bind the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Templet entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        String labelName = entity.getLabelName();
        if (labelName != null) {
            stmt.bindString(3, labelName);
        }
        stmt.bindDouble(4, entity.getLabelWidth());
        stmt.bindDouble(5, entity.getLabelHeight());
        stmt.bindLong(6, entity.getPaperType());
        stmt.bindLong(7, entity.getDirection());
        stmt.bindLong(8, entity.getLineLabel() ? 1L: 0L);
        stmt.bindLong(9, entity.getTailDiretion());
        stmt.bindDouble(10, entity.getTailLength());
        stmt.bindLong(11, entity.getOnBackgroud() ? 1L: 0L);
        stmt.bindLong(12, entity.getColorValue());
        String backgroundPath = entity.getBackgroundPath();
        if (backgroundPath != null) {
            stmt.bindString(13, backgroundPath);
        }
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(14, backgroundUrl);
        }
        String templetTime = entity.getTempletTime();
        if (templetTime != null) {
            stmt.bindString(15, templetTime);
        }
        stmt.bindLong(16, entity.getFromNet() ? 1L: 0L);
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(17, picPath);
        }
        String networkPicPath = entity.getNetworkPicPath();
        if (networkPicPath != null) {
            stmt.bindString(18, networkPicPath);
        }
        stmt.bindLong(19, entity.getSaveType());
        stmt.bindLong(20, entity.getIsPrinted() ? 1L: 0L);
        stmt.bindLong(21, entity.getPrintNum());
        stmt.bindLong(22, entity.getIsSharePic() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsSerial() ? 1L: 0L);
        stmt.bindDouble(24, entity.getFrameWidth());
        stmt.bindDouble(25, entity.getFrameHeight());
        stmt.bindDouble(26, entity.getWidthPixels());
        stmt.bindDouble(27, entity.getHeightPixels());
        stmt.bindLong(28, entity.getTotal());
        stmt.bindLong(29, entity.getIndex());
    }

    @Override
    protected final void attachEntity(Templet entity) {
        // The superclass step runs first; the entity then gets this DAO's session, which is null
        // if the one-argument constructor built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Templet readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order, each read at offset plus ordinal. Nullable
        // columns go through isNull so a NULL id or string becomes null, while NOT NULL numeric
        // columns are read directly.
        Templet entity = new Templet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // labelName
            cursor.getFloat(offset + 3), // labelWidth
            cursor.getFloat(offset + 4), // labelHeight
            cursor.getInt(offset + 5), // paperType
            cursor.getInt(offset + 6), // direction
            cursor.getShort(offset + 7) != 0, // lineLabel
            cursor.getInt(offset + 8), // tailDiretion
            cursor.getFloat(offset + 9), // tailLength
            cursor.getShort(offset + 10) != 0, // onBackgroud
            cursor.getInt(offset + 11), // colorValue
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backgroundPath
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // backgroundUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // templetTime
            cursor.getShort(offset + 15) != 0, // fromNet
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // picPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // networkPicPath
            cursor.getInt(offset + 18), // saveType
            cursor.getShort(offset + 19) != 0, // isPrinted
            cursor.getInt(offset + 20), // printNum
            cursor.getShort(offset + 21) != 0, // isSharePic
            cursor.getShort(offset + 22) != 0, // isSerial
            cursor.getFloat(offset + 23), // frameWidth
            cursor.getFloat(offset + 24), // frameHeight
            cursor.getFloat(offset + 25), // widthPixels
            cursor.getFloat(offset + 26), // heightPixels
            cursor.getInt(offset + 27), // total
            cursor.getInt(offset + 28) // index
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Templet entity, int offset) {
        // Fills an existing instance from the row at offset, field by field in the same order as
        // the constructor call above; the id is overwritten as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabelWidth(cursor.getFloat(offset + 3));
        entity.setLabelHeight(cursor.getFloat(offset + 4));
        entity.setPaperType(cursor.getInt(offset + 5));
        entity.setDirection(cursor.getInt(offset + 6));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean, so any nonzero value
        // reads as true.
        entity.setLineLabel(cursor.getShort(offset + 7) != 0);
        entity.setTailDiretion(cursor.getInt(offset + 8));
        entity.setTailLength(cursor.getFloat(offset + 9));
        entity.setOnBackgroud(cursor.getShort(offset + 10) != 0);
        entity.setColorValue(cursor.getInt(offset + 11));
        entity.setBackgroundPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBackgroundUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTempletTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromNet(cursor.getShort(offset + 15) != 0);
        entity.setPicPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNetworkPicPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSaveType(cursor.getInt(offset + 18));
        entity.setIsPrinted(cursor.getShort(offset + 19) != 0);
        entity.setPrintNum(cursor.getInt(offset + 20));
        entity.setIsSharePic(cursor.getShort(offset + 21) != 0);
        entity.setIsSerial(cursor.getShort(offset + 22) != 0);
        entity.setFrameWidth(cursor.getFloat(offset + 23));
        entity.setFrameHeight(cursor.getFloat(offset + 24));
        entity.setWidthPixels(cursor.getFloat(offset + 25));
        entity.setHeightPixels(cursor.getFloat(offset + 26));
        entity.setTotal(cursor.getInt(offset + 27));
        entity.setIndex(cursor.getInt(offset + 28));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Templet entity, long rowId) {
        // rowId is the rowid SQLite gave the inserted row; storing it in the entity lets later
        // updates and deletes find that row, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Templet entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Templet entity) {
        // Unlike getKey, this needs a non-null entity; it reports whether the entity already
        // carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Templet instances may be updated.
        return true;
    }

}
