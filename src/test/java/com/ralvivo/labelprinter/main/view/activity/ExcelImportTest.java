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

    private static File spreadsheet(File dir) throws Exception {
        File file = new File(dir, "people.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("People");
            String[][] rows = {{"Name", "Phone"}, {"Ann", "111"}, {"Bob", "222"}, {"Cyd", "333"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
            }
            book.write(out);
        }
        return file;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fillsTheLabelFromASpreadsheetAndStepsThroughRecords() throws Exception {
        EditActivity edit = EditorHost.newLabel("People", "50", "30");
        EditorHost.add(edit, R.id.edit_excel);
        Intent toFiles = shadowOf(EditorHost.app()).getNextStartedActivity();
        assertEquals(100, toFiles.getIntExtra("zh_type", -1));
        ActivityController<MyFilesActivity> files = Robolectric.buildActivity(MyFilesActivity.class, toFiles).setup();

        // The user opens a spreadsheet in another app with "open with", which brings this screen back.
        File xls = spreadsheet(edit.getCacheDir());
        files.pause().stop();
        files.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls)));
        files.restart().start().resume();
        EditorHost.idle();
        RecyclerView fileList = files.get().findViewById(R.id.file_datas_rv);
        assertEquals(1, fileList.getAdapter().getItemCount());
        row(fileList, 0).performClick();

        ExcelOpenActivity open = EditorHost.launchNext(ExcelOpenActivity.class);
        RecyclerView columns = open.findViewById(R.id.excelopen_rv);
        assertEquals(2, columns.getAdapter().getItemCount());
        assertEquals("Phone", ((TextView) row(columns, 1).findViewById(R.id.adapter_excel_name_tv)).getText().toString());
        open.findViewById(R.id.excel_open_load).performClick();
        EditorHost.reply(files.get(), shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        EditorHost.reply(edit, shadowOf(files.get()).getResultCode(), shadowOf(files.get()).getResultIntent());

        List<ItemView> items = EditorHost.canvas(edit).getItems();
        assertEquals(2, items.size());
        assertEquals("Ann", items.get(0).mItem.content);
        assertEquals("3", ((TextView) edit.findViewById(R.id.edit_multi_total)).getText().toString());
        edit.findViewById(R.id.edit_multi_next).performClick();
        assertEquals("2", ((TextView) edit.findViewById(R.id.edit_multi_current)).getText().toString());
        assertEquals("Bob", items.get(0).mItem.content);
        assertEquals("222", items.get(1).mItem.content);
        assertEquals(Activity.RESULT_OK, shadowOf(files.get()).getResultCode());

        edit.findViewById(R.id.edit_preview).performClick();
        EditPreviewActivity preview = EditorHost.launchNext(EditPreviewActivity.class);
        assertEquals(3, ((LinearLayout) preview.findViewById(R.id.previewParent)).getChildCount());
    }

    @Test
    public void aColumnOfWrongLengthCannotBecomeAnEan13() throws Exception {
        File xls = spreadsheet(EditorHost.app().getCacheDir());
        Intent intent = new Intent(EditorHost.app(), ExcelOpenActivity.class)
                .putExtra("file_path", xls.getAbsolutePath()).putExtra("itemView_type", 100);
        ExcelOpenActivity open = Robolectric.buildActivity(ExcelOpenActivity.class, intent).setup().get();
        RecyclerView columns = open.findViewById(R.id.excelopen_rv);
        row(columns, 1).findViewById(R.id.adapter_excel_edit_ll).performClick();
        View pop = ShadowDialog.getLatestDialog().findViewById(R.id.zh_onecode);
        pop.performClick();
        View dialog = pop.getRootView();
        dialog.findViewById(R.id.excel_ean13).performClick();
        dialog.findViewById(R.id.zh_ok).performClick();
        assertEquals(open.getString(R.string.zh_error_format),
                ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.excel_code128).performClick();
        dialog.findViewById(R.id.zh_ok).performClick();
        assertEquals(open.getString(R.string.zh_onecode),
                ((TextView) row(columns, 1).findViewById(R.id.adapter_excel_zh_tv)).getText().toString());
    }
}
