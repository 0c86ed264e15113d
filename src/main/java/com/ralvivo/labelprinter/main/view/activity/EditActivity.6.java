package com.ralvivo.labelprinter.main.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.scan.android.CaptureActivity;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.DateTimeFormatAdapter;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ITime;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import com.lanmelor.templet.util.BarcodeUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor screen for a label template. Besides the gesture and lock callbacks it implements, it
 * builds the sub-panels shown in mSub or in dialogs for time items, frames and scanned content.
 */
public class EditActivity extends SuperActivity implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        View.OnClickListener, OnDoubleClickListener, OnLockedListener,OnMultiViewChangedListener {

    private LayoutInflater mInflater;
    private LinearLayout mSub;
    private TempletView templetView;
    private int SCAN_TYPE = -1;

    /**
     * Wires the date and time editors of a time item. subView holds the current values and their
     * choosers. timeGeshiView holds one shared panel (child) that shows a format list, a date
     * picker or a time picker.
     */
    private void initTimeGeshiView(View subView, final ItemView item, View timeGeshiView) {
        final TextView riqigeshi = (TextView) subView.findViewById(R.id.edit_riqi_geshi);
        View riqiGeshiChoose = subView.findViewById(R.id.edit_riqi_geshi_choose);
        final TextView riqi = (TextView) subView.findViewById(R.id.edit_riqi);
        View riqiChoose = subView.findViewById(R.id.edit_riqi_choose);
        final TextView shijiangeshi = (TextView) subView.findViewById(R.id.edit_shijian_geshi);
        View shijianGeshiChoose = subView.findViewById(R.id.edit_shijian_geshi_choose);
        final TextView shijian = (TextView) subView.findViewById(R.id.edit_shijian);
        View shijianChoose = subView.findViewById(R.id.edit_shijian_choose);

        final TextView title = (TextView) timeGeshiView.findViewById(R.id.edit_time_geshi_title);
        final LinearLayout child = (LinearLayout) timeGeshiView.findViewById(R.id.time_child_view);
        Button ok = (Button) timeGeshiView.findViewById(R.id.edit_time_geshi_ok);
        Button cancel = (Button) timeGeshiView.findViewById(R.id.edit_time_geshi_cancel);
        final ListView listview = (ListView) timeGeshiView.findViewById(R.id.time_child_list);
        final DatePicker datePicker = (DatePicker) timeGeshiView
                .findViewById(R.id.time_child_date);
        final TimePicker timePicker = (TimePicker) timeGeshiView
                .findViewById(R.id.time_child_time);

        MyApplication app = (MyApplication) this.getApplication();
        // The language flag only selects how the format adapters label their entries.
        boolean isChinese = "chinese".equals(MyApplication.getSystemL());
        final DateTimeFormatAdapter dateadapter = new DateTimeFormatAdapter(this, false, isChinese);
        final DateTimeFormatAdapter timeadapter = new DateTimeFormatAdapter(this, true, isChinese);
        dateadapter.setCurPosition(item.mItem.time.dateFormat);
        timeadapter.setCurPosition(item.mItem.time.timeFormat);
        final ITime time = item.mItem.time;

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                final String value = (String) itemView.getTag();
                // One ListView swaps between the date and time adapters. The row tag's "date:" or
                // "time:" prefix says which field the row belongs to. replace() strips every
                // occurrence of the prefix, not only the leading one.
                if (value.startsWith("date:")) {
                    String _tempValue = value.replace("date:", "");
                    // Choosing the "no date" entry stores an empty format, which updateDateStr
                    // renders as a blank. The label still shows the entry's own text.
                    time.dateFormat = EditActivity.this.getString(R.string.time_date_no).equals(
                            _tempValue) ? "" : _tempValue;
                    riqigeshi.setText(_tempValue);
                    dateadapter.setCurPosition(position);
                    dateadapter.notifyDataSetChanged();
                } else if (value.startsWith("time:")) {
                    String _tempValue = value.replace("time:", "");
                    time.timeFormat = EditActivity.this.getString(R.string.time_date_no).equals(
                            _tempValue) ? "" : _tempValue;
                    shijiangeshi.setText(_tempValue);
                    timeadapter.setCurPosition(position);
                    timeadapter.notifyDataSetChanged();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // time is the same object as item.mItem.time (taken at the top of the method).
                // List picks and picker changes have therefore already changed the item, and this
                // assignment changes nothing. OK refreshes the labels and the template view.
                // Cancel only hides the panel and does not restore earlier values.
                item.mItem.time = time;
                EditActivity.this.updateDateStr(time, riqi);
                EditActivity.this.updateTimeStr(time, shijian);
                EditActivity.this.templetView.updateItemView();
                child.setVisibility(View.GONE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(View.GONE);
            }
        });
        riqiGeshiChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All four choosers share the same panel. Each one sets the title and shows
                // exactly one of the list, the date picker or the time picker.
                if (child.getVisibility() == View.GONE)
                    child.setVisibility(View.VISIBLE);
                title.setText(R.string.templet_date_format);
                listview.setAdapter(dateadapter);
                if (listview.getVisibility() == View.GONE)
                    listview.setVisibility(View.VISIBLE);
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
            }
        });
        riqiChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (child.getVisibility() == View.GONE)
                    child.setVisibility(View.VISIBLE);
                title.setText(R.string.templet_date_tz);
                listview.setVisibility(View.GONE);
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);

            }
        });
        shijianGeshiChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (child.getVisibility() == View.GONE)
                    child.setVisibility(View.VISIBLE);
                title.setText(R.string.templet_time_format);
                listview.setAdapter(timeadapter);
                if (listview.getVisibility() == View.GONE)
                    listview.setVisibility(View.VISIBLE);
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
            }
        });
        shijianChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (child.getVisibility() == View.GONE)
                    child.setVisibility(View.VISIBLE);
                title.setText(R.string.templet_time_tz);
                listview.setVisibility(View.GONE);
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
            }
        });
        // DatePicker and Calendar both use 0-based months, so the stored month passes through
        // unchanged. For example, March is stored as 2.
        datePicker.init(item.mItem.time.year, item.mItem.time.month, item.mItem.time.day,
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        time.year = year;
                        time.month = month;
                        time.day = dayOfMonth;
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        // Uses the current date format with no blank substitution. An empty format
                        // produces an empty string.
                        SimpleDateFormat sdf = new SimpleDateFormat(time.dateFormat);
                        riqi.setText(sdf.format(cal.getTime()));

                    }
                });
        // Times are picked in 24-hour form, so hourOfDay runs from 0 to 23.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                time.hour = hourOfDay;
                time.minute = minute;
                Calendar cal = Calendar.getInstance();
                // Calendar.set leaves seconds and milliseconds at the current time. A format that
                // includes seconds would show the seconds of "now".
                cal.set(time.year, time.month, time.day, time.hour, time.minute);
                SimpleDateFormat sdf = new SimpleDateFormat(time.timeFormat);
                shijian.setText(sdf.format(cal.getTime()));

            }
        });

    }

    /**
     * A null or empty format means the date is hidden. The label gets a blank placeholder instead
     * of a formatted value.
     */
    private void updateDateStr(ITime time, TextView dateTv) {
        if (time.dateFormat == null || "".equals(time.dateFormat)) {
            dateTv.setText("  ");
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(time.year, time.month, time.day);
        SimpleDateFormat sdf = new SimpleDateFormat(time.dateFormat);
        dateTv.setText(sdf.format(cal.getTime()));
    }

    /**
     * Same rule as updateDateStr, applied to the time part. The calendar also gets hour and
     * minute, so the format may contain both date and time fields.
     */
    private void updateTimeStr(ITime time, TextView timeTv) {
        if (time.timeFormat == null || "".equals(time.timeFormat)) {
            timeTv.setText(" ");
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(time.year, time.month, time.day, time.hour, time.minute);
        SimpleDateFormat sdf = new SimpleDateFormat(time.timeFormat);
        timeTv.setText(sdf.format(cal.getTime()));
    }

	/**
	 * Time items reuse the general font panel without changes.
	 */
	private void initTimeZitiView(View subView, final ItemView item) {
        initZitiView(subView, item);
    }

    /**
     * The frame panel is inflated again on every call, so no tab state carries over from an
     * earlier opening.
     */
    private void showFrameSubView() {
        mSub.removeAllViews();
        if (mSub.getVisibility() == View.GONE) {
            mSub.setVisibility(View.VISIBLE);
        }
        mSub.removeAllViews();
        View subView = this.getLayoutInflater().inflate(R.layout.edit_frame_sub, null);
        initFrameSubView(subView);
        mSub.addView(subView);
    }

	/**
	 * Two tabs share one grid. The first tab shows the built-in frames, and the second shows an
	 * empty list.
	 */
	private void initFrameSubView(View subView) {
        final Button jdbk = (Button) subView.findViewById(R.id.title_jdbk);
        final Button ktbk = (Button) subView.findViewById(R.id.title_ktbk);
        final GridView frames = (GridView) subView.findViewById(R.id.frame_gradview);
        initFrameSubContentView(frames, true);
        initCancelBtn(subView);

        jdbk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting a tab swaps both icons and colours: the selected tab turns yellow and
                // the other turns black.
                jdbk.setCompoundDrawablesWithIntrinsicBounds(
                        EditActivity.this.getResources().getDrawable(
                                R.drawable.edit_text_jianpan_selected), null, null, null);
                ktbk.setCompoundDrawablesWithIntrinsicBounds(
                        EditActivity.this.getResources().getDrawable(
                                R.drawable.edit_text_ziti_normal), null, null, null);
                jdbk.setTextColor(EditActivity.this.getResources().getColor(
                        R.color.common_yellow_press));
                ktbk.setTextColor(Color.BLACK);
                EditActivity.this.initFrameSubContentView(frames, true);
            }
        });

        ktbk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jdbk.setCompoundDrawablesWithIntrinsicBounds(
                        EditActivity.this.getResources().getDrawable(
                                R.drawable.edit_text_jianpan_normal), null, null, null);
                ktbk.setCompoundDrawablesWithIntrinsicBounds(
                        EditActivity.this.getResources().getDrawable(
                                R.drawable.edit_text_ziti_selected), null, null, null);
                ktbk.setTextColor(EditActivity.this.getResources().getColor(
                        R.color.common_yellow_press));
                jdbk.setTextColor(Color.BLACK);
                EditActivity.this.initFrameSubContentView(frames, false);
            }
        });

    }

    /**
     * f selects the built-in frame set. Otherwise the grid is emptied.
     */
    private void initFrameSubContentView(GridView frames, boolean f) {
        if (f) {
            final int[] ids = {R.drawable.biankuang_1, R.drawable.biankuang_2,
                    R.drawable.biankuang_3, R.drawable.biankuang_4, R.drawable.biankuang_5,
                    R.drawable.biankuang_6, R.drawable.biankuang_7, R.drawable.biankuang_8};
            String[] names = {"biankuang_1", "biankuang_2", "biankuang_3", "biankuang_4",
                    "biankuang_5", "biankuang_6", "biankuang_7", "biankuang_8"};
            // ids and names are parallel arrays. A grid position indexes both, so they must keep
            // the same length and order. The final copy lets the click listener capture the names.
            final String[] final_names = names;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> mMap = new HashMap<String, Object>();
                mMap.put("ids", ids[i]);
                list.add(mMap);
            }

            SimpleAdapter adapter = new SimpleAdapter(EditActivity.this, list,
                    R.layout.logo_shjy_gradview_item, new String[]{"ids"},
                    new int[]{R.id.logo_shjy_gradview_item});
            frames.setAdapter(adapter);
            frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    templetView.addFrameItem(final_names[position], false);
                }
            });
        } else {
            // The old item click listener stays attached, but an empty adapter has no rows to
            // click.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            SimpleAdapter adapter = new SimpleAdapter(EditActivity.this, list,
                    R.layout.logo_shjy_gradview_item, new String[]{"ids"},
                    new int[]{R.id.logo_shjy_gradview_item});
            frames.setAdapter(adapter);
        }
    }

    /**
     * The scan result is delivered through onActivityResult with request code 10.
     */
    private void showScanSubView() {
        Intent intent = new Intent(EditActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 10);

    }

    /**
     * Offers scanned content as a 1D barcode, a QR code, plain text or an image. SCAN_TYPE records
     * the last mode tapped, and the positive button reads it. The dialog opens in text mode (2),
     * so confirming without tapping anything adds a text item.
     */
    private void showScanDailogView(final String content) {
        View scanView = mInflater.inflate(R.layout.activity_edit_scan_layout, null);
        final Button one = (Button) scanView.findViewById(R.id.scan_one);
        final Button two = (Button) scanView.findViewById(R.id.scan_two);
        final Button text = (Button) scanView.findViewById(R.id.scan_text);
        final Button pic = (Button) scanView.findViewById(R.id.scan_pic);
        final ImageView showPic = (ImageView) scanView.findViewById(R.id.scan_show_pic);
        final TextView showText = (TextView) scanView.findViewById(R.id.scan_show_text);
        // SCAN_TYPE is a field, not a local, so its value lasts beyond this dialog. It is reset to
        // 2 each time the dialog is built.
        SCAN_TYPE = 2;
        showText.setText(content);
        showText.setVisibility(View.VISIBLE);
        showPic.setVisibility(View.GONE);
        text.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        two.setBackgroundResource(R.drawable.edit_sub_btn_normal);
        one.setBackgroundResource(R.drawable.edit_sub_btn_normal);
        pic.setBackgroundResource(R.drawable.edit_sub_btn_normal);

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCAN_TYPE = 0;
                try {
                    // These sizes (300x100 for the barcode, 200x200 for the QR code) only affect
                    // the preview. If encoding throws, SCAN_TYPE is already 0 and the preview
                    // keeps its previous image.
                    Bitmap bm = BarcodeUtil.createOneDCode(content, 300, 100);
                    showPic.setImageBitmap(bm);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                showPic.setVisibility(View.VISIBLE);
                showText.setVisibility(View.GONE);
                one.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                two.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                text.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                pic.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCAN_TYPE = 1;
                try {
                    Bitmap bm = BarcodeUtil.createTowDCode(content, 200, 200);
                    showPic.setImageBitmap(bm);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                showPic.setVisibility(View.VISIBLE);
                showText.setVisibility(View.GONE);
                two.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                one.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                text.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                pic.setBackgroundResource(R.drawable.edit_sub_btn_normal);

            }
        });
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCAN_TYPE = 2;
				showText.setText(content);
				showText.setVisibility(View.VISIBLE);
				showPic.setVisibility(View.GONE);
				text.setBackgroundResource(R.drawable.edit_sub_btn_selected);
				two.setBackgroundResource(R.drawable.edit_sub_btn_normal);
				one.setBackgroundResource(R.drawable.edit_sub_btn_normal);
				pic.setBackgroundResource(R.drawable.edit_sub_btn_normal);

			}
		});

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.startsWith("http://")) {
                    SCAN_TYPE = 3;
                    try {
                        Glide.with(EditActivity.this).load(content).into(showPic);
                    } catch (Exception e) {
                    }
                    showText.setVisibility(View.VISIBLE);
                    showPic.setVisibility(View.GONE);
                    pic.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    two.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    text.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    one.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this)
                .setTitle(R.string.my_module_scan_barcode).setView(scanView)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Mode 0 adds a 1D barcode item, 1 a QR code item and 2 a text item. Mode
                        // 3 (image) adds nothing here. AlertDialog buttons close the dialog after
                        // this listener returns, whichever branch runs.
                        if (SCAN_TYPE == 0) {
                            templetView.addOneCodeItem(content);
                        } else if (SCAN_TYPE == 1) {
                            templetView.addTwoCodeItem(content);
                        } else if (SCAN_TYPE == 2) {
                            templetView.addTextItem(content);
                        } else if (SCAN_TYPE != 3) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Opens the file list in "from edit" mode. The target type, conversion type and multi-view
     * flag are passed as extras, and the result comes back with request code 50.
     */
    private void forwordToMyFileActivity(int toType, int zhType, boolean isMultiView) {
        Intent intent = new Intent(EditActivity.this, MyFilesActivity.class);
        intent.putExtra("from_edit", true);
        intent.putExtra("to_type", toType);
        intent.putExtra("zh_type", zhType);
        intent.putExtra("is_mutilview", isMultiView);
        startActivityForResult(intent, 50);

    }
}
