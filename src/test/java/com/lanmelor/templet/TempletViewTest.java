/*
 * Robolectric tests that drive a TempletView on a 50 x 30 label. They cover adding every item
 * type, saving through TempletDB and reloading, selecting, dragging, locking and undoing by touch,
 * paging items that hold several records, barcode drawing, laying out table text, merging cells,
 * and rendering the image sent to the printer. Most tests start from label() and show(), so items
 * are added to a view that has already been drawn once. The save tests reload with
 * queryTempletById and compare the reloaded item list with the one that was saved.
 */
package com.lanmelor.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TempletViewTest {
    /**
     * Robolectric's application is the context for every view, for TempletDB and for the files
     * directory that picture() writes into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the label's width and height are set; the printer test relies on the width (50) being
     * larger than the height (30).
     */
    static Templet label() {
        Templet t = new Templet();
        t.labelWidth = 50;
        t.labelHeight = 30;
        return t;
    }

    /** A canvas for templet, drawn once so that the frame has its size. */
    static TempletView show(Application app, Templet t) {
        TempletView v = new TempletView(app);
        v.setTemplet(t);
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return v;
    }

    /**
     * Writes a blank 40 x 20 PNG under a fixed name in the app's files directory and returns its
     * path, so addPicItem gets a real image file; each call overwrites the same file.
     */
    private String picture() throws Exception {
        File f = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void everyItemTypeSurvivesSaveAndLoad() throws Exception {
        Templet t = label();
        TempletView v = show(app, t);
        // The nine types fill indexes 0 to 8 in this order: index 3 is type 4, index 4 is type 5,
        // index 7 is type 8 and index 8 is type 9. The logo, frame and picture are added after
        // them, which makes the 12 items checked after loading.
        for (int type : new int[]{0, 1, 2, 4, 5, 6, 7, 8, 9}) {
            v.addItem(type);
        }
        v.addLogoItem("jiayong02", false);
        v.addFrameItem("biankuang_3", false);
        v.addPicItem(picture(), false);
        List<ItemView> views = v.getItems();
        ((SerialItemView) views.get(8)).setPrefix("N-");
        ((SerialItemView) views.get(8)).setStart("007");
        views.get(4).mItem.shape.shape = Constant.SHAPE_WJX;
        views.get(7).mItem.time.dateFormat = "yyyy/MM/dd";
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        TempletDB db = new TempletDB(app);
        v.setTempletDB(db);
        // A non-null id means the row was stored; the check on getPicPath shows that saving also
        // writes a preview image file for the templet.
        Long id = v.save(Constant.SAVE_NORMAL, false);
        assertNotNull(id);
        assertTrue(new File(t.getPicPath()).length() > 0);

        TempletView loaded = show(app, db.queryTempletById(id));
        List<Item> before = v.getItemList();
        List<Item> after = loaded.getItemList();
        assertEquals(12, after.size());
        // Items are compared by position, so loading must keep the saved order; left is a float,
        // so it is compared within 0.01.
        for (int i = 0; i < before.size(); i++) {
            assertEquals(before.get(i).type, after.get(i).type);
            assertEquals(before.get(i).content, after.get(i).content);
            assertEquals(before.get(i).left, after.get(i).left, 0.01f);
        }
        // The serial text joins the prefix "N-" and the start "007", and the start keeps its
        // leading zeros.
        assertEquals("N-007", after.get(8).content);
        assertEquals(Constant.SHAPE_WJX, after.get(4).shape.shape);
        assertEquals("yyyy/MM/dd", after.get(7).time.dateFormat);
        assertEquals(Constant.CODE_QR, after.get(2).barcode.codeType);
        assertEquals("jiayong02", after.get(9).logo.name);
        // The default table that type 4 creates has a third row with 3 cells, and that row
        // survives the database round trip.
        assertEquals(3, after.get(3).table.tableItems[2].length);
        // Setting the templet again on a view that already holds it replaces the items rather than
        // adding to them: the count stays at 12.
        loaded.setTemplet(db.queryTempletById(id));
        assertEquals(12, loaded.getItems().size());

        // a second save replaces the stored template (the first save closed the database)
        Long second = v.save(Constant.SAVE_NORMAL, false);
        // The second save gets a new id, yet only one SAVE_NORMAL row remains, so the earlier row
        // is removed when the new one is written.
        assertNotEquals(id, second);
        assertEquals(1, db.queryTempletByType(Constant.SAVE_NORMAL).size());
        // "save as new" keeps the stored one
        v.save(Constant.SAVE_NEW, false);
        // SAVE_NEW adds a second row and leaves the first; both are listed under SAVE_NORMAL.
        assertEquals(2, db.queryTempletByType(Constant.SAVE_NORMAL).size());

        // shared as JSON (relations loaded first) and shown from it
        Templet stored = db.queryTempletById(second);
        // Gson serializes fields, so each relation is fetched through its getter first; a relation
        // that was never fetched would be missing from the JSON.
        for (ItemDB item : stored.getItemList()) {
            item.getText();
            item.getTime();
            item.getSerial();
            item.getShape();
            item.getBarcode();
            item.getLogo();
            item.getTable();
        }
        // Table cells sit one level below the table, so they need their own getter call on item 3,
        // the table item.
        stored.getItemList().get(3).getTable().getTableItems();
        Gson gson = new Gson();
        TempletView shared = new TempletView(app);
        // Passing through toJson and fromJson gives an object built only from the JSON, as a
        // shared template would be, and setTempletFromNet must rebuild all 12 views from it.
        shared.setTempletFromNet(gson.fromJson(gson.toJson(stored), Templet.class));
        shared.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(12, shared.getItems().size());
        assertEquals("N-007", shared.getItemList().get(8).content);
    }

    @Test
    public void clickSelectsDragsLocksAndUndoes() {
        // The shape is the only item, so any tap inside it selects it.
        TempletView v = show(app, label());
        // A one-element array lets the lambda record the lock state that the listener reports.
        final boolean[] locked = {false};
        v.setLockListener(l -> locked[0] = l);
        v.addItem(Constant.TYPE_SHAPE);
        ItemView shape = v.getItems().get(0);
        float left = shape.mItem.left;
        // The touch point is the item's left plus 50 and its top plus the view's marginTop, each
        // moved 5 pixels inward, so that it lands on the shape in view coordinates.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                left + 50 + 5, shape.mItem.top + v.marginTop + 5, 0);
        assertTrue(v.click(down));
        assertEquals(shape, v.getSelectedView());
        // A scroll distance of -20 in x moves the selected item right by 20, so left becomes left
        // + 20.
        assertTrue(v.scroll(down, down, -20, 0));
        assertEquals(left + 20, shape.mItem.left, 0.01f);

        v.lock();
        assertTrue(locked[0]);
        // Once the item is locked, scroll returns false and the item stays where it is.
        assertFalse(v.scroll(down, down, -20, 0));

        // deleteItem removes the selected shape, and revoke undoes the deletion, bringing the
        // count back from 0 to 1.
        v.deleteItem();
        assertEquals(0, v.getItems().size());
        v.revoke();
        assertEquals(1, v.getItems().size());
    }

    @Test
    public void multiRecordItemsPageTogether() {
        // Two barcode items backed by record lists (3 records and 2 records) and a serial item are
        // added.
        TempletView v = show(app, label());
        v.addOneCodeItemFromDatas("[\"111\",\"222\",\"333\"]", Constant.CODE_128);
        v.addTwoCodeItemFromDatas("[\"q1\",\"q2\"]");
        v.addItem(Constant.TYPE_SERIAL);
        List<ItemView> views = v.getItems();
        ((SerialItemView) views.get(2)).setStart("8");
        ((SerialItemView) views.get(2)).setIncrease(2f);
        // getTotal is 3, the length of the longer list; getMultiView counts only the two
        // list-backed items, not the serial item.
        assertEquals(3, v.getTotal());
        assertEquals(2, v.getMultiView().size());

        // Indexes start at 1. At index 2 the lists show their second records, and the serial is
        // start + (index - 1) x increase = 8 + 1 x 2 = 10.
        v.setCurrentIndex(2);
        assertEquals("222", views.get(0).mItem.content);
        assertEquals("q2", views.get(1).mItem.content);
        assertEquals("10", views.get(2).mItem.content);

        // past the end: each record list stops at its last record, the serial number goes on
        v.setCurrentIndex(5);
        assertEquals("333", views.get(0).mItem.content);
        assertEquals("q2", views.get(1).mItem.content);
        assertEquals("16", views.get(2).mItem.content);
        // showPrev steps a single item back one record, from "q2" to "q1", without changing the
        // index of the other items.
        views.get(1).showPrev();
        assertEquals("q1", views.get(1).mItem.content);
    }

    @Test
    public void aRecordTheCodeCannotHoldDrawsNoBarsOfThePreviousRecord() {
        // The first record "111" fits CODE_128. The second record is not ASCII, which CODE_128
        // cannot encode.
        TempletView v = show(app, label());
        v.addOneCodeItemFromDatas("[\"111\",\"条码\"]", Constant.CODE_128);
        ItemView code = v.getItems().get(0);
        // A fresh ARGB_8888 bitmap is fully transparent, so any pixel with alpha 255 was drawn by
        // the item.
        Bitmap first = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(first));
        // the bars (black on white) sit above the text, in the item's top part
        int y = (int) (code.mItem.top + code.mItem.height / 4);
        // The sample point is the item's horizontal centre, a quarter of the way down from its
        // top, where bars were drawn for "111".
        assertEquals(255, Color.alpha(first.getPixel((int) (code.mItem.left + code.mItem.width / 2), y)));

        v.setCurrentIndex(2);
        assertEquals("条码", code.mItem.content);
        // The second record is drawn on a new bitmap, so leftover pixels could only come from bars
        // the item kept from "111"; every pixel along the sampled row must stay transparent.
        Bitmap second = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(second));
        for (int i = (int) code.mItem.left; i < code.mItem.left + code.mItem.width; i++) {
            assertEquals(0, Color.alpha(second.getPixel(i, y)));
        }
    }

    @Test
    public void wrappedTextInALowerTableCellKeepsAllItsLines() {
        // The table is drawn again after the text size is set to 16 so that its cells and text
        // height are worked out for that size.
        TempletView v = show(app, label());
        v.addItem(Constant.TYPE_TABLE);
        TableItemView table = (TableItemView) v.getItems().get(0);
        table.mItem.text.size = 16;
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        TableItem cell = table.mItem.table.tableItems[1][0];
        // The second row's first cell is taller than two text lines, so both lines fit and neither
        // should be dropped.
        assertTrue(2 * table.getTextHeight() < cell.height);
        // the cell's text as the editor encodes two lines, laid out as the table draws it
        List<?> lines = table.calculate("ab--cd--", cell.left + table.mItem.left, cell.top + table.mItem.top,
                cell.width, cell.height);
        assertEquals(2, lines.size());
    }

    @Test
    public void aLoadedTemplateDeletesItsSelectedItem() {
        // A shape and then a line are saved and loaded into a new view.
        TempletView v = show(app, label());
        v.addItem(Constant.TYPE_SHAPE);
        v.addItem(Constant.TYPE_LINE);
        TempletDB db = new TempletDB(app);
        v.setTempletDB(db);
        TempletView loaded = show(app, db.queryTempletById(v.save(Constant.SAVE_NORMAL, false)));
        assertEquals(2, loaded.getItems().size());

        // Nothing is tapped on the loaded view, so the item removed is the one that loading left
        // selected; the shape that remains shows it was the line, the last item added.
        loaded.deleteItem();
        assertEquals(1, loaded.getItems().size());
        assertEquals(Constant.TYPE_SHAPE, loaded.getItems().get(0).mItem.type);
    }

    @Test
    public void rendersTheLabelImageForThePrinter() {
        TempletView v = show(app, label());
        v.addOneCodeItem("12345678");
        v.addTextItem("hello");
        // Printing mode is switched on before the image is rendered.
        v.setNeedToPrint(true);
        // saveForYP1 returns a file path; decodeFile gives null if the file is missing or cannot
        // be decoded, which assertNotNull catches.
        Bitmap png = BitmapFactory.decodeFile(v.saveForYP1(1));
        assertNotNull(png);
        // the 50 x 30 label turned by 90 degrees
        assertTrue(png.getHeight() > png.getWidth());
    }

    @Test
    public void mergedTableCellsStayMergedAfterSaveAndLoad() {
        // The table is drawn before its cells are read so that tableItems holds laid-out cells.
        Templet t = label();
        TempletView v = show(app, t);
        v.addItem(Constant.TYPE_TABLE);
        TableItemView table = (TableItemView) v.getItems().get(0);
        v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // single is switched off before two cells of the first row are marked selected and merged.
        table.mItem.table.single = false;
        TableItem[][] cells = table.mItem.table.tableItems;
        cells[0][0].isSelected = true;
        cells[0][1].isSelected = true;
        table.merge();
        // Both merged cells carry mergeId 0, which groups them, while unmerged cells keep -1.
        assertEquals(0, cells[0][1].mergeId);
        assertEquals(-1, cells[1][1].mergeId);

        TempletDB db = new TempletDB(app);
        v.setTempletDB(db);
        // After the round trip, the merge group, the isMerge flag on the covered cell and -1 on an
        // untouched cell such as [2][2] must all come back.
        TempletView loaded = show(app, db.queryTempletById(v.save(Constant.SAVE_NORMAL, false)));
        TableItem[][] back = loaded.getItemList().get(0).table.tableItems;
        assertEquals(0, back[0][0].mergeId);
        assertEquals(0, back[0][1].mergeId);
        assertTrue(back[0][1].isMerge);
        assertEquals(-1, back[2][2].mergeId);
    }
}
