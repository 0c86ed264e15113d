/*
 * Drives the label editor through its table, date and serial-number tools and checks the data
 * model behind each widget. Every test follows the same order. EditorHost.newLabel creates a label
 * and opens the editor. EditorHost.add places the item, which then becomes the selected view.
 * EditorHost.openSelected double-taps it to open the editing panel. The test then works the
 * panel's controls and reads the results from the selected view's mItem. Canvas taps go to the
 * editor's scroll view, not to the canvas itself, so coordinates include the item's and cell's own
 * offsets.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.TableItem;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTableTimeSerialTest {

    @Test
    public void addsATableAndSetsItsRowsColumnsAndSizes() throws Exception {
        EditActivity edit = EditorHost.newLabel("Table", "50", "30");
        EditorHost.add(edit, R.id.edit_table);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        // The test only checks that a table item reports type 4; it does not interpret the number.
        assertEquals(4, item.type);
        // The sizes are read before the panel is touched, so the later checks can compare against
        // the starting row and column counts.
        int rows = item.table.row;
        int cols = item.table.cloum;
        View panel = EditorHost.openSelected(edit);
        EditorHost.increase(panel, R.id.table_hx);
        EditorHost.increase(panel, R.id.table_ls);
        // After one tap on each of the two amount controls, the table has one more row and one
        // more column.
        assertEquals(rows + 1, item.table.tableItems.length);
        assertEquals(cols + 1, item.table.tableItems[0].length);

        TableItem[][] cells = item.table.tableItems;
        int height = cells[0][0].height;
        // The first child of table_hp is the size control for the first row; each of its ten "+"
        // taps raises that row's height.
        View firstRow = ((ViewGroup) panel.findViewById(R.id.table_hp)).getChildAt(0);
        for (int i = 0; i < 10; i++) {
            EditorHost.increase(firstRow, R.id.table_item_amount);
        }
        // Index cols is the column that was just added, so growing the first row's height also
        // reaches the new column.
        assertTrue(cells[0][cols].height > height);
        // Rows stack from the top, so the second row starts exactly where the first row's height
        // ends.
        assertEquals(cells[0][0].height, cells[1][0].top);
        // The table now has rows + 1 rows, and every row except the first keeps the height of row
        // 1. For example, with rows = 2 the item's height is h0 + 2·h1. The 0.01 delta absorbs
        // float rounding.
        assertEquals(cells[0][0].height + rows * cells[1][0].height, item.height, 0.01f);
    }

    @Test
    public void mergesAndSplitsSelectedCells() throws Exception {
        EditActivity edit = EditorHost.newLabel("Merge", "50", "30");
        EditorHost.add(edit, R.id.edit_table);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        View panel = EditorHost.openSelected(edit);
        // table_duox is clicked before any cell tap, so that the two taps that follow both count
        // toward the cells chosen for table_hb.
        panel.findViewById(R.id.table_duox).performClick();
        TableItem[][] cells = item.table.tableItems;
        tapCell(edit, item, 0, 0);
        tapCell(edit, item, 0, 1);
        panel.findViewById(R.id.table_hb).performClick();
        // Merging gives both chosen cells the same mergeId other than -1. Cells outside the
        // choice, in the same row or the next, stay at -1.
        assertTrue(cells[0][0].mergeId != -1);
        assertEquals(cells[0][0].mergeId, cells[0][1].mergeId);
        assertEquals(-1, cells[0][2].mergeId);
        assertEquals(-1, cells[1][0].mergeId);

        EditorHost.draw(edit);
        // Only one cell of the merged pair is tapped, yet table_cf resets the mergeId of both
        // cells.
        tapCell(edit, item, 0, 1);
        EditorHost.draw(edit);
        panel.findViewById(R.id.table_cf).performClick();
        assertEquals(-1, cells[0][0].mergeId);
        assertEquals(-1, cells[0][1].mergeId);
    }

    /** One tap on the canvas in the middle of a table cell, after the last one's double-tap time. */
    private static void tapCell(EditActivity edit, Item item, int row, int col) {
        TableItem cell = item.table.tableItems[row][col];
        // The point is the centre of the cell in scroll-view coordinates. It adds the same offset
        // of 50 that EditorHost.openSelected adds, plus the item's position and the cell's
        // position within the table.
        float x = 50 + item.left + cell.left + cell.width / 2f;
        float y = 50 + item.top + cell.top + cell.height / 2f;
        View scroll = edit.findViewById(R.id.editScrollView);
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events are 40 ms apart, so together they form a single short tap.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        EditorHost.idle();
    }

    @Test
    public void addsADateAndPicksItsFormat() throws Exception {
        EditActivity edit = EditorHost.newLabel("Date", "50", "30");
        EditorHost.add(edit, R.id.edit_time);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(8, item.type);
        View panel = EditorHost.openSelected(edit);
        // Opening the format chooser shows time_child_view, and the OK button hides it again.
        panel.findViewById(R.id.edit_riqi_geshi_choose).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.time_child_view).getVisibility());
        ListView list = panel.findViewById(R.id.time_child_list);
        int position = -1;
        // The loop finds where the adapter lists "yyyy/MM/dd", so the test does not depend on the
        // order of the formats.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("yyyy/MM/dd".equals(list.getAdapter().getItem(i))) position = i;
        }
        // Passing the position as the id as well mirrors the way a real row tap reaches the list's
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        panel.findViewById(R.id.edit_time_geshi_ok).performClick();
        assertEquals("yyyy/MM/dd", item.time.dateFormat);
        Calendar cal = Calendar.getInstance();
        // Calendar.set takes its month as zero-based. The expected text therefore matches only
        // while item.time.month uses that same base.
        cal.set(item.time.year, item.time.month, item.time.day);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime()),
                ((TextView) panel.findViewById(R.id.edit_riqi)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.time_child_view).getVisibility());
    }

    @Test
    public void addsASerialNumberWithPrefixAndStep() throws Exception {
        EditActivity edit = EditorHost.newLabel("Serial", "50", "30");
        EditorHost.add(edit, R.id.edit_serial);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(9, item.type);
        View panel = EditorHost.openSelected(edit);
        ((EditText) panel.findViewById(R.id.edit_serial_qianzhui)).setText("SN-");
        EditorHost.increase(panel, R.id.edit_serial_jiange);
        assertEquals("SN-", item.serial.prefix);
        // A single tap on the edit_serial_jiange control leaves the serial's increase at 2.
        assertEquals(2, item.serial.increase);
    }
}
