/*
 * Full-screen photo capture. onResume opens the default camera and starts preview when the surface
 * already exists; otherwise surfaceCreated does it. onPause stops and releases the camera, so it
 * is held only while the activity is in front. The shutter button takes one JPEG, writes it to the
 * path from the KEY_OUTPUT_FILE_PATH extra, and finishes with RESULT_OK.
 */
package com.ralvivo.labelprinter.common.baidu.ocr.ui.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ralvivo.labelprinter.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文字识别拍照：拍下的 JPEG 写入 outputFilePath 后返回 RESULT_OK
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private String mOutputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_ocr_activity_camera);
        mOutputPath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        SurfaceView surfaceView = findViewById(R.id.camera_view);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.take_photo_button).setOnClickListener(v -> takePhoto());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            // Any failure while opening or attaching releases whatever was opened and sets mCamera
            // to null, so takePhoto and onPause skip it.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            Toast.makeText(this, R.string.camera_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePhoto() {
        if (mCamera == null) {
            return;
        }
        // The JPEG arrives in the last callback, and preview stops after a capture, which is why
        // the failure path restarts it.
        mCamera.takePicture(null, null, (data, camera) -> savePicture(data));
    }

    private void savePicture(byte[] data) {
        if (data == null || mOutputPath == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(mOutputPath)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            if (mCamera != null) {
                // Restarting preview lets the user retry after a failed write.
                mCamera.startPreview();
            }
            return;
        }
        // No data intent is set; the caller reads the file at the path it passed in.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera may already be open from onResume before the surface exists, so the preview
        // is attached here once it does.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
