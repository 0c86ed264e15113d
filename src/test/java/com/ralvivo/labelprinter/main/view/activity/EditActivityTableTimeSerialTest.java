package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTableTimeSerialTest {

    @Test
    public void addsATableAndAddsARow() throws Exception {
        EditActivity edit = EditorHost.newLabel("Table", "50", "30");
        EditorHost.add(edit, R.id.edit_table);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(4, item.type);
        int rows = item.table.row;
        View panel = EditorHost.openSelected(edit);
        EditorHost.increase(panel, R.id.table_hx);
        assertEquals(rows + 1, item.table.row);
        assertEquals(rows + 1, item.table.tableItems.length);
    }

    @Test
    public void addsADateAndPicksItsFormat() throws Exception {
        EditActivity edit = EditorHost.newLabel("Date", "50", "30");
        EditorHost.add(edit, R.id.edit_time);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(8, item.type);
        View panel = EditorHost.openSelected(edit);
        panel.findViewById(R.id.edit_riqi_geshi_choose).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.time_child_view).getVisibility());
        ListView list = panel.findViewById(R.id.time_child_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("yyyy/MM/dd".equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        panel.findViewById(R.id.edit_time_geshi_ok).performClick();
        assertEquals("yyyy/MM/dd", item.time.dateFormat);
        Calendar cal = Calendar.getInstance();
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
        assertEquals(2, item.serial.increase);
    }
}
