package com.lanmelor.templet.core;

import com.lanmelor.templet.db.DaoSession;
import com.lanmelor.templet.db.TableDBDao;
import com.lanmelor.templet.db.TableItemDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TABLE_DB": the stored form of a Table. Its cells are the TableItems
 * whose tableItemId is this id, in row-major order.
 */
public class TableDB implements Serializable {

    private Long id;
    public int row;
    public int cloum;
    public int strokeWidth;
    public boolean single;

    /** Public and lazily filled by getTableItems(). */
    public List<TableItem> tableItems;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TableDBDao myDao;

    public TableDB(Long id, int row, int cloum, int strokeWidth, boolean single) {
        this.id = id;
        this.row = row;
        this.cloum = cloum;
        this.strokeWidth = strokeWidth;
        this.single = single;
    }

    public TableDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCloum() {
        return this.cloum;
    }

    public void setCloum(int cloum) {
        this.cloum = cloum;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean getSingle() {
        return this.single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TableItem> getTableItems() {
        if (tableItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableItemDao targetDao = daoSession.getTableItemDao();
            List<TableItem> tableItemsNew = targetDao._queryTableDB_TableItems(id);
            synchronized (this) {
                if (tableItems == null) {
                    tableItems = tableItemsNew;
                }
            }
        }
        return tableItems;
    }

    public void setTableItems(List<TableItem> tableItems) {
        this.tableItems = tableItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTableItems() {
        tableItems = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTableDBDao() : null;
    }

    @Override
    public String toString() {
        return "TableDB{" +
                "id=" + id +
                ", row=" + row +
                ", cloum=" + cloum +
                ", strokeWidth=" + strokeWidth +
                ", single=" + single +
                ", tableItems=" + tableItems +
                '}';
    }
}
