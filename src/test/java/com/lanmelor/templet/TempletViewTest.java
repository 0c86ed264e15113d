package com.lanmelor.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.lanmelor.templet.core.Item;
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
    private final Application app = RuntimeEnvironment.getApplication();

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
        Long id = v.save(Constant.SAVE_NORMAL, false);
        assertNotNull(id);
        assertTrue(new File(t.getPicPath()).length() > 0);

        TempletView loaded = show(app, db.queryTempletById(id));
        List<Item> before = v.getItemList();
        List<Item> after = loaded.getItemList();
        assertEquals(12, after.size());
        for (int i = 0; i < before.size(); i++) {
            assertEquals(before.get(i).type, after.get(i).type);
            assertEquals(before.get(i).content, after.get(i).content);
            assertEquals(before.get(i).left, after.get(i).left, 0.01f);
        }
        assertEquals("N-007", after.get(8).content);
        assertEquals(Constant.SHAPE_WJX, after.get(4).shape.shape);
        assertEquals("yyyy/MM/dd", after.get(7).time.dateFormat);
        assertEquals(Constant.CODE_QR, after.get(2).barcode.codeType);
        assertEquals("jiayong02", after.get(9).logo.name);
        assertEquals(3, after.get(3).table.tableItems[2].length);

        // a second save replaces the stored template (the first save closed the database)
        Long second = v.save(Constant.SAVE_NORMAL, false);
        assertNotEquals(id, second);
        assertEquals(1, db.queryTempletByType(Constant.SAVE_NORMAL).size());
    }
}
