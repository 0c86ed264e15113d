/*
 * Stores one template item as a database row. Geometry, flags and strings are plain columns, while
 * its text, time, serial, shape, barcode, logo and table settings are separate rows referenced by
 * seven *Id keys. Each relation getter compares the current key with the key it last resolved and
 * loads from the DAO session only when they differ, caching the object in the public field. Each
 * setter writes the field, the key and the resolved key together, so a following get does not
 * reload. The session and ItemDBDao come from __setDaoSession, which must run before delete or any
 * getter that has to load.
 */
package com.lanmelor.templet.core;

import com.lanmelor.templet.db.BarcodeDao;
import com.lanmelor.templet.db.DaoSession;
import com.lanmelor.templet.db.ITimeDao;
import com.lanmelor.templet.db.ItemDBDao;
import com.lanmelor.templet.db.LogoDao;
import com.lanmelor.templet.db.SerialDao;
import com.lanmelor.templet.db.ShapeDao;
import com.lanmelor.templet.db.TableDBDao;
import com.lanmelor.templet.db.TextDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ITEM_DB": the stored form of an Item, linked to its Templet by
 * templetId and to its parts by the *Id keys. The public part fields are what Gson reads and
 * writes; the to-one getters fill them from the database and throw DaoException when detached.
 */
public class ItemDB implements Serializable {

    /**
     * Primary key; null until assigned.
     */
    private Long id;
    private Long templetId;
    public float left;
    public float top;
    public float width;
    public float height;
    public int type;
    public int rotate;
    public int scale;
    public int index;
    public boolean lock;
    public boolean needPrint;
    public String content;
    public String pic;
    public String datas;
    /**
     * Nullable keys of the part rows.
     */
    private Long textId;
    private Long timeId;
    private Long serialId;
    private Long shapeId;
    private Long barcodeId;
    private Long logoId;
    private Long tableId;

    /**
     * Assigning these directly leaves the resolved keys as they were. If a resolved key is null or
     * differs from the *Id key, the next getter reloads by key and replaces the assigned object;
     * the setters keep field and key in step.
     */
    public Text text;
    public ITime time;
    public Serial serial;
    public Shape shape;
    public Barcode barcode;
    public Logo logo;
    public TableDB table;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemDBDao myDao;

    /**
     * The key each cached part was loaded for, with null meaning not yet resolved. Being
     * transient, these are skipped by Java serialization and by Gson's defaults, so after
     * deserializing, the first getter call loads and needs a session.
     */
    private transient Long text__resolvedKey;
    private transient Long time__resolvedKey;
    private transient Long serial__resolvedKey;
    private transient Long shape__resolvedKey;
    private transient Long barcode__resolvedKey;
    private transient Long logo__resolvedKey;
    private transient Long table__resolvedKey;

    /**
     * Fills only the columns. Part objects and the session stay null, so parts arrive only through
     * the getters or setters.
     */
    public ItemDB(Long id, Long templetId, float left, float top, float width, float height, int type, int rotate, int scale, int index, boolean lock, boolean needPrint, String content, String pic, String datas, Long textId, Long timeId, Long serialId, Long shapeId, Long barcodeId, Long logoId, Long tableId) {
        this.id = id;
        this.templetId = templetId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.type = type;
        this.rotate = rotate;
        this.scale = scale;
        this.index = index;
        this.lock = lock;
        this.needPrint = needPrint;
        this.content = content;
        this.pic = pic;
        this.datas = datas;
        this.textId = textId;
        this.timeId = timeId;
        this.serialId = serialId;
        this.shapeId = shapeId;
        this.barcodeId = barcodeId;
        this.logoId = logoId;
        this.tableId = tableId;
    }

    public ItemDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTempletId() {
        return this.templetId;
    }

    public void setTempletId(Long templetId) {
        this.templetId = templetId;
    }

    public float getLeft() {
        return this.left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return this.top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRotate() {
        return this.rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getScale() {
        return this.scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getLock() {
        return this.lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getNeedPrint() {
        return this.needPrint;
    }

    public void setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDatas() {
        return this.datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public Long getTextId() {
        return this.textId;
    }

    /**
     * Changing only the key forces a reload. Example: text loaded for key 5, then setTextId(7),
     * makes getText see 5 ≠ 7 and load row 7.
     */
    public void setTextId(Long textId) {
        this.textId = textId;
    }

    public Long getTimeId() {
        return this.timeId;
    }

    public void setTimeId(Long timeId) {
        this.timeId = timeId;
    }

    public Long getSerialId() {
        return this.serialId;
    }

    public void setSerialId(Long serialId) {
        this.serialId = serialId;
    }

    public Long getShapeId() {
        return this.shapeId;
    }

    public void setShapeId(Long shapeId) {
        this.shapeId = shapeId;
    }

    public Long getBarcodeId() {
        return this.barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public Long getLogoId() {
        return this.logoId;
    }

    public void setLogoId(Long logoId) {
        this.logoId = logoId;
    }

    public Long getTableId() {
        return this.tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    /** To-one relationship, resolved on first access. */
    public Text getText() {
        // A local copy means the check and the load use the same key.
        Long __key = this.textId;
        // A null textId with nothing resolved also takes this branch, so it still needs an
        // attached session.
        if (text__resolvedKey == null || !text__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TextDao targetDao = daoSession.getTextDao();
            // The load runs outside the lock; only writing field and key is synchronized, so the
            // two change as a pair.
            Text textNew = targetDao.load(__key);
            synchronized (this) {
                text = textNew;
                text__resolvedKey = __key;
            }
        }
        return text;
    }

    public void setText(Text text) {
        synchronized (this) {
            this.text = text;
            // If the given object's id is null, textId and the resolved key become null, so the
            // next getText takes the load branch and replaces the object.
            textId = text == null ? null : text.getId();
            text__resolvedKey = textId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ITime getTime() {
        Long __key = this.timeId;
        if (time__resolvedKey == null || !time__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ITimeDao targetDao = daoSession.getITimeDao();
            // A missing row gives null, which is cached with its key, so later calls return null
            // without querying until timeId changes.
            ITime timeNew = targetDao.load(__key);
            synchronized (this) {
                time = timeNew;
                time__resolvedKey = __key;
            }
        }
        return time;
    }

    public void setTime(ITime time) {
        synchronized (this) {
            this.time = time;
            timeId = time == null ? null : time.getId();
            time__resolvedKey = timeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Serial getSerial() {
        Long __key = this.serialId;
        // equals is used rather than ==, since two Long objects with the same large value need not
        // be the same object.
        if (serial__resolvedKey == null || !serial__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SerialDao targetDao = daoSession.getSerialDao();
            Serial serialNew = targetDao.load(__key);
            synchronized (this) {
                serial = serialNew;
                serial__resolvedKey = __key;
            }
        }
        return serial;
    }

    public void setSerial(Serial serial) {
        synchronized (this) {
            this.serial = serial;
            serialId = serial == null ? null : serial.getId();
            serial__resolvedKey = serialId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Shape getShape() {
        Long __key = this.shapeId;
        // The session check comes after the key check, so a cached shape is still returned when
        // detached.
        if (shape__resolvedKey == null || !shape__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShapeDao targetDao = daoSession.getShapeDao();
            Shape shapeNew = targetDao.load(__key);
            synchronized (this) {
                shape = shapeNew;
                shape__resolvedKey = __key;
            }
        }
        return shape;
    }

    public void setShape(Shape shape) {
        synchronized (this) {
            this.shape = shape;
            shapeId = shape == null ? null : shape.getId();
            shape__resolvedKey = shapeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Barcode getBarcode() {
        Long __key = this.barcodeId;
        if (barcode__resolvedKey == null || !barcode__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BarcodeDao targetDao = daoSession.getBarcodeDao();
            Barcode barcodeNew = targetDao.load(__key);
            // Written under the same lock that setBarcode uses.
            synchronized (this) {
                barcode = barcodeNew;
                barcode__resolvedKey = __key;
            }
        }
        return barcode;
    }

    public void setBarcode(Barcode barcode) {
        synchronized (this) {
            this.barcode = barcode;
            barcodeId = barcode == null ? null : barcode.getId();
            barcode__resolvedKey = barcodeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Logo getLogo() {
        Long __key = this.logoId;
        // Same scheme as getText, against the Logo table.
        if (logo__resolvedKey == null || !logo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LogoDao targetDao = daoSession.getLogoDao();
            Logo logoNew = targetDao.load(__key);
            synchronized (this) {
                logo = logoNew;
                logo__resolvedKey = __key;
            }
        }
        return logo;
    }

    public void setLogo(Logo logo) {
        synchronized (this) {
            this.logo = logo;
            logoId = logo == null ? null : logo.getId();
            logo__resolvedKey = logoId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TableDB getTable() {
        Long __key = this.tableId;
        // Resolves the TableDB row, whose own cells load separately through its getTableItems.
        if (table__resolvedKey == null || !table__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableDBDao targetDao = daoSession.getTableDBDao();
            TableDB tableNew = targetDao.load(__key);
            synchronized (this) {
                table = tableNew;
                table__resolvedKey = __key;
            }
        }
        return table;
    }

    public void setTable(TableDB table) {
        synchronized (this) {
            this.table = table;
            tableId = table == null ? null : table.getId();
            table__resolvedKey = tableId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // myDao is set by __setDaoSession, so that call must come first.
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete then throws.
        myDao = daoSession != null ? daoSession.getItemDBDao() : null;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so printing never triggers a load.
        // The part objects are left out.
        return "ItemDB{" +
                "id=" + id +
                ", templetId=" + templetId +
                ", type=" + type +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", content='" + content + '\'' +
                ", datas='" + datas + '\'' +
                '}';
    }
}
