/*
 * Shows the text passed in the "log" intent extra; tapping that text copies it to the system
 * clipboard and confirms with a long toast.
 */
package com.ralvivo.labelprinter.main.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivo.labelprinter.R;

/**
 * 显示错误日志，点击复制到粘贴板
 */
public class LogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitylog);
        TextView viewById = findViewById(R.id.log);
        // Read once here and captured by the click listener, so a tap always copies the text that
        // was shown when the screen was created.
        String stringExtra = getIntent().getStringExtra("log");
        viewById.setText(stringExtra);
        viewById.setOnClickListener(view -> {
            ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            systemService.setText(stringExtra);
            Toast.makeText(this, "错误已复制到粘贴板", Toast.LENGTH_LONG).show();
        });
    }
}
