/*
 * Wraps a greenDAO session over the "templet-db" database. Each save and each delete runs in one
 * transaction, so a template and all its item rows, part rows, tables and cells are written or
 * removed together. An exception inside rolls that transaction back. Parts live in their own
 * tables and are linked from each ItemDB row, and table cells point back to their TableDB by id.
 * Session creation and close() are synchronized on this object, but the query and write methods
 * are not.
 */
package com.lanmelor.templet;

import android.content.Context;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.Table;
import com.lanmelor.templet.core.TableDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.db.DaoMaster;
import com.lanmelor.templet.db.DaoSession;
import com.lanmelor.templet.db.TableItemDao;
import com.lanmelor.templet.db.TempletDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * The template database: templates with their items and each item's parts (text, time, serial,
 * shape, barcode, logo, table and cells). The database opens on first use and again on the first
 * use after close().
 */
public class TempletDB {
    private static final String DB_NAME = "templet-db";

    private Context mContext;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    public TempletDB(Context context) {
        // The application context is kept when there is one, so the helper does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getSession();
    }

    private synchronized DaoSession getSession() {
        if (mDaoSession == null) {
            mHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    /**
     * The stored template, attached so that getItemList() loads its items; null if there is none.
     */
    public Templet queryTempletById(long id) {
        return getSession().getTempletDao().load(id);
    }

    /**
     * Templates of one save type: 1 printed, 0 saved.
     */
    public List<Templet> queryTempletByType(int saveType) {
        return getSession().getTempletDao().queryBuilder()
                .where(TempletDao.Properties.SaveType.eq(saveType)).list();
    }

    /**
     * Stores templet (its new id is written into it) and its items in order, each with its parts;
     * a table's cells go in row-major order.
     */
    public Long insertTemplet(final Templet templet, final List<Item> items) {
        final DaoSession session = getSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // insertOrReplace gives the template an id when it has none, and the item rows
                // need that id next; an existing id replaces that row.
                session.getTempletDao().insertOrReplace(templet);
                List<ItemDB> itemDBs = new ArrayList<>();
                if (items != null) {
                    for (Item item : items) {
                        // The parts are inserted before the item row, so their ids exist when the
                        // row is linked to them.
                        ItemDB itemDB = item.copyParam();
                        itemDB.setTempletId(templet.getId());
                        itemDB.setText(insertPart(session.getTextDao(), item.text));
                        itemDB.setTime(insertPart(session.getITimeDao(), item.time));
                        itemDB.setSerial(insertPart(session.getSerialDao(), item.serial));
                        itemDB.setShape(insertPart(session.getShapeDao(), item.shape));
                        itemDB.setBarcode(insertPart(session.getBarcodeDao(), item.barcode));
                        itemDB.setLogo(insertPart(session.getLogoDao(), item.logo));
                        // Only items of type 4 that carry a table get a TableDB row and cells.
                        if (item.type == 4 && item.table != null) {
                            itemDB.setTable(insertTable(session, item.table));
                        }
                        session.getItemDBDao().insertOrReplace(itemDB);
                        itemDBs.add(itemDB);
                    }
                }
                // The stored rows replace the template's cached item list, so the list matches
                // what was saved without a reload.
                templet.itemList = itemDBs;
            }
        });
        return templet.getId();
    }

    /**
     * A null part is skipped and stays null on the row, which leaves that link empty.
     */
    private static <T> T insertPart(AbstractDao<T, Long> dao, T part) {
        if (part != null) {
            dao.insertOrReplace(part);
        }
        return part;
    }

    private static TableDB insertTable(DaoSession session, Table table) {
        TableDB tableDB = new TableDB(null, table.row, table.cloum, table.strokeWidth, table.single);
        // The table row is inserted first so its generated id can be stamped on each cell.
        session.getTableDBDao().insert(tableDB);
        List<TableItem> cells = new ArrayList<>();
        if (table.tableItems != null) {
            // Cells are read by row, then by column; a 2 by 3 table stores [0][0], [0][1], [0][2],
            // [1][0] and so on. The array must be at least row by cloum in size and hold no null
            // cells.
            for (int i = 0; i < table.row; i++) {
                for (int j = 0; j < table.cloum; j++) {
                    TableItem cell = table.tableItems[i][j];
                    cell.setTableItemId(tableDB.getId());
                    session.getTableItemDao().insertOrReplace(cell);
                    cells.add(cell);
                }
            }
        }
        tableDB.setTableItems(cells);
        return tableDB;
    }

    /**
     * Deletes the template with its items and their parts; false if it was never stored.
     */
    public boolean deleteTemplet(final Templet templet) {
        if (templet == null || templet.getId() == null) {
            return false;
        }
        final DaoSession session = getSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // For every item row of this template, its part rows and any table with its cells
                // are removed before the row itself; the template row is removed last.
                for (ItemDB itemDB : session.getItemDBDao()._queryTemplet_ItemList(templet.getId())) {
                    deleteKey(session.getTextDao(), itemDB.getTextId());
                    deleteKey(session.getITimeDao(), itemDB.getTimeId());
                    deleteKey(session.getSerialDao(), itemDB.getSerialId());
                    deleteKey(session.getShapeDao(), itemDB.getShapeId());
                    deleteKey(session.getBarcodeDao(), itemDB.getBarcodeId());
                    deleteKey(session.getLogoDao(), itemDB.getLogoId());
                    if (itemDB.getTableId() != null) {
                        // Cells are removed by one bulk delete on their table id, which leaves any
                        // cached cell objects as they are; the table row follows.
                        session.getTableItemDao().queryBuilder()
                                .where(TableItemDao.Properties.TableItemId.eq(itemDB.getTableId()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        deleteKey(session.getTableDBDao(), itemDB.getTableId());
                    }
                    session.getItemDBDao().delete(itemDB);
                }
                session.getTempletDao().deleteByKey(templet.getId());
            }
        });
        // Returns true whenever the id was set, whether or not any rows existed for it.
        return true;
    }

    public boolean deleteTemplet(List<Templet> templets) {
        if (templets == null) {
            return false;
        }
        // Each template is deleted in its own transaction, so an exception stops the loop but
        // keeps the deletions already done.
        for (Templet templet : templets) {
            deleteTemplet(templet);
        }
        return true;
    }

    private static <T> void deleteKey(AbstractDao<T, Long> dao, Long key) {
        if (key != null) {
            dao.deleteByKey(key);
        }
    }

    /**
     * Writes the template's own fields (print flag, print count, time...) back to its row.
     */
    public void updateTempletForPrint(Templet templet) {
        // update() writes every column of the existing row matched by id and leaves item rows
        // untouched.
        getSession().getTempletDao().update(templet);
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
        }
        // Clearing both fields makes the next getSession() open a fresh helper and session.
        mHelper = null;
        mDaoSession = null;
    }
}
