/*
 * Converts a template in the JSON layout written by the iOS editor into an Android Templet and
 * shows it. Gson parses the JSON into IOSItem objects: first a printerSetting with the label and
 * editor sizes, then a labels array with one element per kind. IOSUtil.covertToAndroidTemplet maps
 * these elements to ItemDB entries. The test checks each entry's type, the barcode format mapping
 * and the merged grid cells, then checks the content the TempletView builds after drawing.
 */
package com.lanmelor.templet.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.ios.IOSItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IOSUtilTest {
    /**
     * Template for one grid cell: row, column, a fixed origin size, and a %s tail for extra
     * fields. Its quotes are escaped twice because the cells sit inside arrayGirdInfo, a string
     * value that is itself JSON text.
     */
    private static final String CELL = "{\\\"row\\\":%d,\\\"colum\\\":%d,\\\"originWidth\\\":50,\\\"originHeight\\\":20%s}";
    /**
     * Seven elements in this order: text, barCode, QRCode, textTime, textLiushui, shape and
     * girdView. The grid is 2 x 2, and its cell (0,0) is merged across two columns and holds the
     * content "M".
     */
    private static final String JSON = "[{\"printerSetting\":{\"labelName\":\"L\",\"deviceType\":0,\"labelWidth\":40,"
            + "\"labelHeight\":30,\"editViewWidth\":200,\"editViewHeight\":150}},"
            + "{\"labels\":[["
            + "{\"text\":{\"viewType\":1,\"x\":10,\"y\":10,\"width\":100,\"height\":20,\"lbText\":\"Hi\",\"lbFontSize\":12}},"
            + "{\"barCode\":{\"x\":10,\"y\":40,\"width\":120,\"height\":40,\"lbText\":\"96385074\",\"barcodeFormat\":5,\"textPosition\":2}},"
            + "{\"QRCode\":{\"x\":140,\"y\":10,\"width\":50,\"height\":50,\"lbText\":\"q\"}},"
            + "{\"textTime\":{\"x\":10,\"y\":90,\"width\":100,\"lbFontSize\":10,\"dataFormat\":3,\"dataStr\":\"2024-03-15\","
            + "\"TimeFormat\":1,\"timeStr\":\"08:30\"}},"
            + "{\"textLiushui\":{\"x\":10,\"y\":110,\"width\":100,\"lbFontSize\":10,\"str_prex\":\"A\",\"str_suffix\":\"B\","
            + "\"number_start\":5,\"number_margin\":1}},"
            + "{\"shape\":{\"x\":150,\"y\":100,\"width\":40,\"height\":40,\"drawStyle\":0,\"lineWidth\":2}},"
            + "{\"girdView\":{\"x\":0,\"y\":0,\"width\":100,\"height\":40,\"rows\":2,\"columns\":2,\"arrayGirdInfo\":\"[["
            + String.format(CELL, 0, 0, ",\\\"isMerger\\\":true,\\\"crossColum\\\":2,\\\"crossRow\\\":1,\\\"content\\\":\\\"M\\\"")
            + "," + String.format(CELL, 0, 1, "") + "],[" + String.format(CELL, 1, 0, "") + ","
            + String.format(CELL, 1, 1, "") + "]]\"}}"
            + "]]}]";

    @Test
    public void importsTheIosTemplateAndShowsIt() {
        // A set-up Activity is passed to the converter and to the TempletView as their context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IOSItem> items = new Gson().fromJson(JSON, new TypeToken<List<IOSItem>>() {}.getType());
        Templet templet = IOSUtil.covertToAndroidTemplet(activity, items);

        List<ItemDB> list = templet.itemList;
        // The expected types follow the element order, so each of the seven elements becomes
        // exactly one item, in order: text 0, barcode 1, QR 2, time 8, serial 9, shape 5, grid 4.
        int[] types = {0, 1, 2, 8, 9, 5, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.get(i).type);
        }
        // The barcode's barcodeFormat 5 is converted to codeType 4.
        assertEquals(4, list.get(1).barcode.codeType);
        // The cells become a flat list, row by row: index 0 is (0,0), 1 is (0,1) and 2 is (1,0).
        // The merged pair share mergeId 0, the covered cell (0,1) carries the content "M", and
        // (1,0) stays at -1.
        List<TableItem> cells = list.get(6).table.tableItems;
        assertEquals(0, cells.get(0).mergeId);
        assertEquals(0, cells.get(1).mergeId);
        assertEquals("M", cells.get(1).content);
        assertEquals(-1, cells.get(2).mergeId);

        // Contents are built when the items are drawn, so they are read only after draw.
        TempletView view = new TempletView(activity);
        view.setTempletFromNet(templet);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        List<com.lanmelor.templet.core.Item> shown = view.getItemList();
        assertEquals("Hi", shown.get(0).content);
        // The time item shows the date string and the time string joined by one space; the serial
        // item shows prefix, start and suffix run together: "A" + "5" + "B".
        assertEquals("2024-03-15 08:30", shown.get(3).content);
        assertEquals("A5B", shown.get(4).content);
    }
}
