/*
 * Template entity persisted through greenDAO. Its flat fields describe label size, paper,
 * direction, tail, background, colour and print state, and getItemList lazily loads the ItemDB
 * rows whose template matches this id. The entity has to be attached with __setDaoSession before
 * delete, refresh or update, or before getItemList when no list is cached; otherwise each throws
 * DaoException. daoSession and myDao are transient, so a template restored by Java serialization
 * comes back detached and must be attached again.
 */
package com.lanmelor.templet.core;

import android.graphics.Color;

import com.lanmelor.templet.db.DaoSession;
import com.lanmelor.templet.db.TempletDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TEMPLET".
 */
public class Templet implements Serializable {

    /**
     * Fixed so that templates serialized earlier still deserialize after fields are added or
     * reordered, as long as the changes stay compatible.
     */
    private static final long serialVersionUID = 8594888632634848873L;

    /** 主键id */
    private Long id;

    /** 标签对应设备na */
    public String deviceName;

    /** 标签模板名称 */
    public String labelName;

    /** 标签宽 */
    public float labelWidth;

    /** 标签高 */
    public float labelHeight;

    /** 纸类型 */
    public int paperType;

    /** 标签进出纸模式 */
    public int direction;

    /** 是否是打印线标签 */
    public boolean lineLabel;

    /** 尾标方向 */
    public int tailDiretion;

    /** 尾标长度 */
    public float tailLength;

    /** 是否设置背景 */
    public boolean onBackgroud;

    /** 背景路径 */
    public String backgroundPath;
    public String backgroundUrl;

    /** 模板打印日期 */
    private String templetTime;

    /** 该模板是否来自网络 */
    private boolean fromNet;

    public String picPath;

    public String networkPicPath;

    /** 2.模板服务器，1.我的服务器，0.本地模板 */
    private int saveType;


    private boolean isPrinted;

    private int printNum;

    private boolean isSharePic;


    /** 是否是流水号模板 */
    private boolean isSerial;

    public float frameWidth;
    public float frameHeight;
    public float widthPixels;
    public float heightPixels;

    /**
     * Public and not transient, so a list assigned or loaded before serialization stays on the
     * object. A null value here is what makes getItemList go to the database.
     */
    public List<ItemDB> itemList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TempletDao myDao;

    /**
     * total and index are plain fields set by the full constructor and their accessors. Nothing
     * here checks that index stays below total.
     */
    public int total;
    public int index;
    /**
     * White is the default only for the no-argument constructor; the full constructor replaces it
     * with its color argument.
     */
    public int colorValue = Color.WHITE;

    public Templet() {
    }

    /**
     * The color parameter is stored in colorValue. itemList, daoSession and myDao are not
     * parameters, so a template built this way is detached and its item list unloaded until
     * __setDaoSession runs.
     */
    public Templet(Long id, String deviceName, String labelName, float labelWidth, float labelHeight, int paperType, int direction, boolean lineLabel, int tailDiretion, float tailLength, boolean onBackgroud, int color, String backgroundPath, String backgroundUrl, String templetTime, boolean fromNet, String picPath, String networkPicPath, int saveType, boolean isPrinted, int printNum, boolean isSharePic, boolean isSerial, float frameWidth, float frameHeight, float widthPixels, float heightPixels, int total, int index) {
        this.id = id;
        this.deviceName = deviceName;
        this.labelName = labelName;
        this.labelWidth = labelWidth;
        this.labelHeight = labelHeight;
        this.paperType = paperType;
        this.direction = direction;
        this.lineLabel = lineLabel;
        this.tailDiretion = tailDiretion;
        this.tailLength = tailLength;
        this.onBackgroud = onBackgroud;
        this.colorValue = color;
        this.backgroundPath = backgroundPath;
        this.backgroundUrl = backgroundUrl;
        this.templetTime = templetTime;
        this.fromNet = fromNet;
        this.picPath = picPath;
        this.networkPicPath = networkPicPath;
        this.saveType = saveType;
        this.isPrinted = isPrinted;
        this.printNum = printNum;
        this.isSharePic = isSharePic;
        this.isSerial = isSerial;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.total = total;
        this.index = index;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public float getLabelWidth() {
        return this.labelWidth;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public float getLabelHeight() {
        return this.labelHeight;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getPaperType() {
        return this.paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean getLineLabel() {
        return this.lineLabel;
    }

    public void setLineLabel(boolean lineLabel) {
        this.lineLabel = lineLabel;
    }

    public int getTailDiretion() {
        return this.tailDiretion;
    }

    public void setTailDiretion(int tailDiretion) {
        this.tailDiretion = tailDiretion;
    }

    public float getTailLength() {
        return this.tailLength;
    }

    public void setTailLength(float tailLength) {
        this.tailLength = tailLength;
    }

    public boolean getOnBackgroud() {
        return this.onBackgroud;
    }

    public void setOnBackgroud(boolean onBackgroud) {
        this.onBackgroud = onBackgroud;
    }

    public int getColorValue() {
        return this.colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public String getBackgroundPath() {
        return this.backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getTempletTime() {
        return this.templetTime;
    }

    public void setTempletTime(String templetTime) {
        this.templetTime = templetTime;
    }

    public boolean getFromNet() {
        return this.fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getNetworkPicPath() {
        return this.networkPicPath;
    }

    public void setNetworkPicPath(String networkPicPath) {
        this.networkPicPath = networkPicPath;
    }

    public int getSaveType() {
        return this.saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public boolean getIsPrinted() {
        return this.isPrinted;
    }

    public void setIsPrinted(boolean isPrinted) {
        this.isPrinted = isPrinted;
    }

    public int getPrintNum() {
        return this.printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public boolean getIsSharePic() {
        return isSharePic;
    }

    public void setIsSharePic(boolean isSharePic) {
        this.isSharePic = isSharePic;
    }

    public boolean getIsSerial() {
        return this.isSerial;
    }

    public void setIsSerial(boolean isSerial) {
        this.isSerial = isSerial;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ItemDB> getItemList() {
        // The cached list is returned straight away when present, so the session is needed only
        // for the first load or after resetItemList.
        if (itemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock to keep the lock short. Two threads may both query,
            // but the synchronized check below keeps whichever list was stored first, so all
            // callers end up sharing one list.
            List<ItemDB> itemListNew = daoSession.getItemDBDao()
                    ._queryTemplet_ItemList(id);
            synchronized (this) {
                if (itemList == null) {
                    itemList = itemListNew;
                }
            }
        }
        return itemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemList() {
        // Synchronized on the same monitor as the store in getItemList, so a reset cannot
        // interleave with that check-and-set; the next getItemList call then queries again.
        itemList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a template created with new and never attached
        // reaches this throw.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The delete goes through the template DAO only; nothing here removes the ItemDB rows
        // linked to this template.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from its stored row through the DAO, so it is only useful
        // for an entity already attached and saved.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back through the DAO; changes made to the loaded item
        // list are not saved by this call.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so later delete, refresh and
        // update calls throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTempletDao() : null;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Reads the itemList field directly instead of calling getItemList, so printing never runs
        // a query; an unloaded list shows as null. daoSession and myDao appear through their own
        // toString output.
        return "Templet{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", labelName='" + labelName + '\'' +
                ", labelWidth=" + labelWidth +
                ", labelHeight=" + labelHeight +
                ", paperType=" + paperType +
                ", direction=" + direction +
                ", lineLabel=" + lineLabel +
                ", tailDiretion=" + tailDiretion +
                ", tailLength=" + tailLength +
                ", onBackgroud=" + onBackgroud +
                ", colorValue=" + colorValue +
                ", backgroundPath='" + backgroundPath + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", templetTime='" + templetTime + '\'' +
                ", fromNet=" + fromNet +
                ", picPath='" + picPath + '\'' +
                ", networkPicPath='" + networkPicPath + '\'' +
                ", saveType=" + saveType +
                ", isPrinted=" + isPrinted +
                ", printNum=" + printNum +
                ", isSharePic=" + isSharePic +
                ", isSerial=" + isSerial +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", widthPixels=" + widthPixels +
                ", heightPixels=" + heightPixels +
                ", total=" + total +
                ", index=" + index +
                ", itemList=" + itemList +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    public float getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(float frameWidth) {
        this.frameWidth = frameWidth;
    }

    public float getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(float frameHeight) {
        this.frameHeight = frameHeight;
    }

    public float getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(float widthPixels) {
        this.widthPixels = widthPixels;
    }

    public float getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(float heightPixels) {
        this.heightPixels = heightPixels;
    }
}
