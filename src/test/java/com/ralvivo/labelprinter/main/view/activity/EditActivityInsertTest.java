/*
 * Inserts content into labels from outside sources: a QR code read from one camera preview frame,
 * a speech result, a photo sent for text recognition, a picked contact, and a scanned barcode that
 * builds a product label. Each source starts from an editor button, and the launched activity is
 * driven directly where needed. Its result goes back through EditorHost.reply or receiveResult,
 * and new text lands as the last canvas item.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.baidu.ocr.ui.camera.CameraActivity;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.scan.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditActivityInsertTest {

    /**
     * On an empty canvas the index is -1 and get throws.
     */
    private static String lastContent(Activity edit) {
        List<ItemView> items = EditorHost.canvas(edit).getItems();
        return items.get(items.size() - 1).mItem.content;
    }

    /** One camera preview frame (NV21) showing a QR code. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        // NV21 holds w*h luma bytes, then w*h/2 chroma bytes: at 240 by 240 that is 57600 plus
        // 28800, or 86400 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            // Dark modules get luma 0 and light ones 255, so the luma plane alone carries the
            // code.
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
        }
        // Chroma 128 is the neutral value, which keeps the frame grey.
        for (int i = w * h; i < frame.length; i++) frame[i] = (byte) 128;
        return frame;
    }

    @Test
    public void insertsAScannedCodeAsText() throws Exception {
        EditActivity edit = EditorHost.newLabel("Scan", "50", "30");
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.CAMERA);
        EditorHost.add(edit, R.id.edit_scan);
        CaptureActivity capture = EditorHost.launchNext(CaptureActivity.class);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 240 by 240 frame built below.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        capture.onPreviewFrame(qrFrame("LOT-42", 240, 240), camera);
        assertTrue(capture.isFinishing());

        // The capture screen's result code and intent go to the editor, which confirms in a dialog
        // before adding the text.
        EditorHost.reply(edit, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditorHost.idle();
        assertEquals("LOT-42", lastContent(edit));
    }

    @Test
    public void insertsTextFromSpeech() throws Exception {
        EditActivity edit = EditorHost.newLabel("Speech", "50", "30");
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditorHost.add(edit, R.id.edit_ai);
        EditorHost.popup().findViewById(R.id.ai_yuyin).performClick();
        EditYuyinActivity speech = EditorHost.launchNext(EditYuyinActivity.class);
        View talk = speech.findViewById(R.id.edit_talk_btn);
        long t = SystemClock.uptimeMillis();
        // The button is pressed, the partial result arrives, and the button is released 900 ms
        // after the press.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The recogniser's partial result, as the speech service reports it.
        speech.onEvent("asr.partial", "{\"result_type\":\"partial_result\",\"best_result\":\"two kilos\"}", null, 0, 0);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 10, 0));
        speech.findViewById(R.id.edit_yuyin_ok_btn).performClick();

        EditorHost.reply(edit, shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());
        assertEquals("two kilos", lastContent(edit));
    }

    @Test
    public void takesAPhotoForTextRecognition() throws Exception {
        EditActivity edit = EditorHost.newLabel("Photo", "50", "30");
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.CAMERA);
        EditorHost.add(edit, R.id.edit_ai);
        EditorHost.popup().findViewById(R.id.ai_tupian).performClick();
        CameraActivity camera = EditorHost.launchNext(CameraActivity.class);
        // The camera screen writes its picture to the path given in the outputFilePath extra.
        String output = camera.getIntent().getStringExtra("outputFilePath");
        camera.findViewById(R.id.take_photo_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(output).exists());

        int before = EditorHost.canvas(edit).getItems().size();
        EditorHost.reply(edit, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The recognition stand-in finds no words in the picture.
        assertEquals("没有识别到任何文字", ShadowToast.getTextOfLatestToast());
        // With no words found, no item is added, so the count matches the one taken before the
        // reply.
        assertEquals(before, EditorHost.canvas(edit).getItems().size());
    }

    @Test
    public void insertsAContactsNameAndNumber() throws Exception {
        // Registers ContactsStandIn under the contacts authority so that the editor's contact
        // queries reach it.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        EditActivity edit = EditorHost.newLabel("Contact", "50", "30");
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        EditorHost.add(edit, R.id.edit_number);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Li Lei  13800000000", lastContent(edit));
    }

    @Test
    public void buildsAProductLabelFromAScannedBarcode() throws Exception {
        EditorHost.startApp();
        Templet templet = new Templet();
        templet.setDeviceName("YP10");
        templet.setLabelName("Product");
        templet.setLabelWidth(50);
        templet.setLabelHeight(30);
        Intent intent = new Intent(EditorHost.app(), EditActivity.class).putExtra("templet", templet)
                .putExtra("100118", 100118).putExtra("100118position", 300010);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditorHost.draw(edit);
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.CAMERA);
        EditorHost.add(edit, R.id.edit_scan);
        EditorHost.reply(edit, Activity.RESULT_OK, new Intent().putExtra("codedContent", "6901234567892"));

        TempletView canvas = EditorHost.canvas(edit);
        // The product items arrive asynchronously, so the test polls until the canvas holds two.
        TestCloud.waitFor(() -> canvas.getItems().size() == 2);
        assertEquals(100118L, (long) canvas.getTemplet().getId());
        assertEquals("矿泉水", canvas.getItems().get(0).mItem.content);
        assertEquals(1, canvas.getItems().get(1).mItem.type);
        assertEquals("6901234567892", canvas.getItems().get(1).mItem.content);
        // Scaled to the 250-pixel frame (320 less the 20 and 50 margins): 30 units high is 150.
        assertEquals(50f, canvas.getItems().get(1).mItem.top, 0.01f);
        assertEquals(80f, canvas.getItems().get(1).mItem.height, 0.01f);
    }
}
