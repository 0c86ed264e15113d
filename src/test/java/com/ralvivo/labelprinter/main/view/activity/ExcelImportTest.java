/*
 * Tests spreadsheet import into the editor. Each test writes a real .xls file with Apache POI into
 * the cache directory. openSpreadsheet then brings it into the file list through a VIEW intent, as
 * if it came from another app. The chosen file goes on to ExcelOpenActivity or
 * ExcelOpenOldActivity. Results are relayed back in order: from the column screen to the file
 * list, then from the file list to the editor. The editor holds one item per column, fills them
 * from the current record and steps through the records. A further test drives the column
 * conversion dialog on its own.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.ItemView;
import com.ralvivo.labelprinter.R;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExcelImportTest {

    /**
     * The header row plus three records; the import later counts 3 records and 2 columns.
     */
    private static final String[][] PEOPLE = {{"Name", "Phone"}, {"Ann", "111"}, {"Bob", "222"}, {"Cyd", "333"}};

    /**
     * Writes one sheet of text cells in the legacy binary format, always named people.xls, so a
     * second call in the same directory overwrites the first.
     */
    private static File spreadsheet(File dir, String[][] rows) throws Exception {
        File file = new File(dir, "people.xls");
        // try-with-resources closes both the workbook and the stream, so the file is complete
        // before any screen reads it.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("People");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
            }
            book.write(out);
        }
        return file;
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so the list is laid out at
     * 320×480 first. A position outside that area has no view holder, and the itemView read then
     * fails.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The file list the editor opened; the user opens a spreadsheet in another app with "open with", which brings it back. */
    private static ActivityController<MyFilesActivity> openSpreadsheet(File xls) {
        Intent toFiles = shadowOf(EditorHost.app()).getNextStartedActivity();
        ActivityController<MyFilesActivity> files = Robolectric.buildActivity(MyFilesActivity.class, toFiles).setup();
        // The list is paused and stopped before newIntent, then restarted, so the VIEW intent
        // arrives the way it does when the screen is brought back from another app.
        files.pause().stop();
        files.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls)));
        files.restart().start().resume();
        EditorHost.idle();
        RecyclerView fileList = files.get().findViewById(R.id.file_datas_rv);
        // The opened spreadsheet must be the only entry listed.
        assertEquals(1, fileList.getAdapter().getItemCount());
        row(fileList, 0).performClick();
        return files;
    }

    @Test
    public void fillsTheLabelFromASpreadsheetAndStepsThroughRecords() throws Exception {
        EditActivity edit = EditorHost.newLabel("People", "50", "30");
        EditorHost.add(edit, R.id.edit_excel);
        // peek leaves the intent queued, so openSpreadsheet can still take it; the test checks
        // that zh_type is 100.
        assertEquals(100, shadowOf(EditorHost.app()).peekNextStartedActivity().getIntExtra("zh_type", -1));
        ActivityController<MyFilesActivity> files = openSpreadsheet(spreadsheet(edit.getCacheDir(), PEOPLE));

        ExcelOpenActivity open = EditorHost.launchNext(ExcelOpenActivity.class);
        RecyclerView columns = open.findViewById(R.id.excelopen_rv);
        assertEquals(2, columns.getAdapter().getItemCount());
        assertEquals("Phone", ((TextView) row(columns, 1).findViewById(R.id.adapter_excel_name_tv)).getText().toString());
        open.findViewById(R.id.excel_open_load).performClick();
        // The column screen answers the file list first, and then the file list answers the
        // editor; reversed, the editor would receive no data.
        EditorHost.reply(files.get(), shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        EditorHost.reply(edit, shadowOf(files.get()).getResultCode(), shadowOf(files.get()).getResultIntent());

        List<ItemView> items = EditorHost.canvas(edit).getItems();
        // One item per spreadsheet column; the first item shows the first record's Name value.
        assertEquals(2, items.size());
        assertEquals("Ann", items.get(0).mItem.content);
        // The total counts records only, so the header row is left out.
        assertEquals("3", ((TextView) edit.findViewById(R.id.edit_multi_total)).getText().toString());
        edit.findViewById(R.id.edit_multi_next).performClick();
        // One tap on next moves to record 2 and refills both items, with the Name in item 0 and
        // the Phone in item 1.
        assertEquals("2", ((TextView) edit.findViewById(R.id.edit_multi_current)).getText().toString());
        assertEquals("Bob", items.get(0).mItem.content);
        assertEquals("222", items.get(1).mItem.content);
        assertEquals(Activity.RESULT_OK, shadowOf(files.get()).getResultCode());

        edit.findViewById(R.id.edit_preview).performClick();
        EditPreviewActivity preview = EditorHost.launchNext(EditPreviewActivity.class);
        // The preview has one child per record, 3 here.
        assertEquals(3, ((LinearLayout) preview.findViewById(R.id.previewParent)).getChildCount());
    }

    @Test
    public void aFormulaCellFillsTheLabelWithItsSavedResult() throws Exception {
        EditActivity edit = EditorHost.newLabel("Prices", "50", "30");
        EditorHost.add(edit, R.id.edit_excel);
        File xls = new File(edit.getCacheDir(), "prices.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = book.createSheet("Prices");
            sheet.createRow(0).createCell(0).setCellValue("Price");
            sheet.getRow(0).createCell(1).setCellValue("Double");
            sheet.createRow(1).createCell(0).setCellValue(21);
            // The formula doubles the value 21 in A2.
            sheet.getRow(1).createCell(1).setCellFormula("A2*2");
            // evaluateAll saves each formula's result in the file, so the import can show 42
            // without evaluating the formula itself.
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            book.write(out);
        }
        ActivityController<MyFilesActivity> files = openSpreadsheet(xls);

        ExcelOpenActivity open = EditorHost.launchNext(ExcelOpenActivity.class);
        open.findViewById(R.id.excel_open_load).performClick();
        EditorHost.reply(files.get(), shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        EditorHost.reply(edit, shadowOf(files.get()).getResultCode(), shadowOf(files.get()).getResultIntent());

        // Item 1 is filled from the second column, where the formula cell sits.
        assertEquals("42", EditorHost.canvas(edit).getItems().get(1).mItem.content);
    }

    @Test
    public void aColumnOfWrongLengthCannotBecomeAnEan13() throws Exception {
        // This test needs no editor. The column screen is launched directly with the file path and
        // the itemView_type extra.
        File xls = spreadsheet(EditorHost.app().getCacheDir(), PEOPLE);
        Intent intent = new Intent(EditorHost.app(), ExcelOpenActivity.class)
                .putExtra("file_path", xls.getAbsolutePath()).putExtra("itemView_type", 100);
        ExcelOpenActivity open = Robolectric.buildActivity(ExcelOpenActivity.class, intent).setup().get();
        RecyclerView columns = open.findViewById(R.id.excelopen_rv);
        // Column 1 holds the three-digit phone values, which is why the EAN-13 choice is rejected
        // below.
        row(columns, 1).findViewById(R.id.adapter_excel_edit_ll).performClick();
        View pop = ShadowDialog.getLatestDialog().findViewById(R.id.zh_onecode);
        pop.performClick();
        // The code-type choices live in the same window as the option that was tapped, so they are
        // found through its root view.
        View dialog = pop.getRootView();
        dialog.findViewById(R.id.excel_ean13).performClick();
        dialog.findViewById(R.id.zh_ok).performClick();
        // EAN-13 needs a fixed length, so the error toast appears and the column is left as it
        // was.
        assertEquals(open.getString(R.string.zh_error_format),
                ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.excel_code128).performClick();
        dialog.findViewById(R.id.zh_ok).performClick();
        // Code 128 accepts the values, and the column row then shows the code-type label.
        assertEquals(open.getString(R.string.zh_onecode),
                ((TextView) row(columns, 1).findViewById(R.id.adapter_excel_zh_tv)).getText().toString());
    }

    @Test
    public void aOneCellImportKeepsTheCodeTypeChosenForIt() throws Exception {
        EditActivity edit = EditorHost.newLabel("Code", "50", "30");
        EditorHost.add(edit, R.id.edit_onecode);
        View panel = edit.findViewById(R.id.subEdit);
        panel.findViewById(R.id.edit_onecode_daoru).performClick();
        panel.findViewById(R.id.sub_onecode_daoru).findViewById(R.id.daoru_local).performClick();
        // A single-cell sheet holding one 13-digit value; there is no header row.
        ActivityController<MyFilesActivity> files = openSpreadsheet(
                spreadsheet(edit.getCacheDir(), new String[][]{{"6970000000035"}}));

        ExcelOpenOldActivity open = EditorHost.launchNext(ExcelOpenOldActivity.class);
        row(open.findViewById(R.id.excelopen_rv), 0).performClick();
        // EAN-13 is chosen for the only cell; the item then reports code type 5, which the test
        // only compares.
        View pop = ShadowDialog.getLatestDialog().findViewById(R.id.excel_ean13);
        pop.performClick();
        pop.getRootView().findViewById(R.id.zh_ok).performClick();
        EditorHost.reply(files.get(), shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        EditorHost.reply(edit, shadowOf(files.get()).getResultCode(), shadowOf(files.get()).getResultIntent());

        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals("6970000000035", item.content);
        assertEquals(5, item.barcode.codeType);
    }
}
