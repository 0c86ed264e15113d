/*
 * Scans a barcode from the live camera preview and returns the decoded text to the caller. The
 * camera is opened in onResume and released in onPause, and the surface callback attaches the
 * preview display if the surface appears after the camera is already open. Each preview frame is
 * decoded in full. The first frame that yields text ends the activity with RESULT_OK and the text
 * under the extra "codedContent".
 */
package com.ralvivo.labelprinter.common.scan.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralvivo.labelprinter.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：相机预览帧交给 zxing 识别，结果以 codedContent 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // TRY_HARDER makes each frame slower to decode but finds more codes, and CHARACTER_SET
        // fixes the encoding used for the decoded text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        mHolder = surfaceView.getHolder();
        // Registering lets surfaceCreated attach the display when the surface is ready only after
        // onResume has opened the camera.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null on a device without a back-facing camera; the next line
            // then throws, and the catch handles that like any other open failure.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // On any failure, a half-set-up camera is released so it is not held, and mCamera is
            // cleared so that onPause does nothing.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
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
            // The callback is cleared first so that no frame is delivered to a camera that is
            // being stopped or released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame, so the byte array and the dimensions given to
        // decode stay consistent.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            handleDecode(text);
        }
    }

    /**
     * 识别一帧 NV21 预览数据，未识别到返回 null
     */
    public String decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame with no crop and no mirroring; only the luminance plane at the
            // start of the NV21 data is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // A frame with no readable code throws inside zxing, and it simply gives null, so
            // scanning continues with the next frame.
            return null;
        } finally {
            // decodeWithState keeps state between calls, so it is cleared here after both success
            // and failure.
            mReader.reset();
        }
    }

    private void handleDecode(String text) {
        // Frames keep arriving until onPause, so later hits after the first are ignored rather
        // than setting the result again.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("codedContent", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Does nothing when the camera failed to open.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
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
