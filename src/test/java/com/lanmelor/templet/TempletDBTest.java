/*
 * Round trip through TempletDB. Two templates are inserted: a saved one with a plain item and a
 * two-cell table item, and a printed one with a single item. Both are listed by save type, read
 * back by id after a print-count update, then deleted together. The database file is then opened
 * directly to check that all six tables are empty.
 */
package com.lanmelor.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TempletDBTest {

    @Test
    public void listsUpdatesAndDeletesTemplatesWithTheirParts() {
        Application app = RuntimeEnvironment.getApplication();
        TempletDB db = new TempletDB(app);
        Templet saved = TempletViewTest.label();
        Item table = new Item();
        table.type = Constant.TYPE_TABLE;
        table.table.row = 1;
        table.table.cloum = 2;
        table.table.tableItems = new TableItem[][]{{new TableItem(), new TableItem()}};
        db.insertTemplet(saved, Arrays.asList(new Item(), table));
        Templet printed = TempletViewTest.label();
        printed.setSaveType(Constant.SAVE_PRINT);
        db.insertTemplet(printed, Arrays.asList(new Item()));

        // The normal-type list starts with the saved template, while the printed one is counted
        // only under SAVE_PRINT.
        assertEquals(saved.getId(), db.queryTempletByType(Constant.SAVE_NORMAL).get(0).getId());
        assertEquals(1, db.queryTempletByType(Constant.SAVE_PRINT).size());
        printed.setPrintNum(3);
        db.updateTempletForPrint(printed);
        // Closing twice is tolerated, and later queries still get their results.
        db.close();
        db.close();
        assertEquals(3, db.queryTempletById(printed.getId()).getPrintNum());
        // The second item's table comes back with both of its cells.
        assertEquals(2, db.queryTempletById(saved.getId()).getItemList().get(1).getTable().getTableItems().size());

        assertTrue(db.deleteTemplet(Arrays.asList(saved, printed)));
        assertNull(db.queryTempletById(saved.getId()));
        db.close();
        // Opened directly rather than through TempletDB, to count the rows left in each table
        // after deletion.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("templet-db").getPath(), null, 0);
        for (String name : new String[]{"TEMPLET", "ITEM_DB", "TEXT", "BARCODE", "TABLE_DB", "TABLE_ITEM"}) {
            assertEquals(name, 0, DatabaseUtils.queryNumEntries(raw, name));
        }
        raw.close();
    }
}
