/*
 * Displays the activity_editset_devicename_pop layout in a plain Activity, with no views bound and
 * no handlers attached.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralvivo.labelprinter.R;

/**
 * 自定义对话框
 */
public class PopViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editset_devicename_pop);

    }

}
