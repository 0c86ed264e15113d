package com.ralvivo.labelprinter.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ralvivo.labelprinter.main.view.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Files of the account photo and the saved barcode picture, and size text.
 */
public class FileUtil {

    private static final String HEAD_PHOTO = "head_photo.jpg";
    private static final String BARCODE_PHOTO = "contact_qr_code.png";

    /**
     * The file of the account photo (it may not exist yet).
     */
    public static File createPhotoFile() {
        File dir = new File(MyApplication.APP_ROOT, "photo");
        dir.mkdirs();
        return new File(dir, HEAD_PHOTO);
    }

    public static File saveBitmap(Bitmap bitmap) {
        return saveBitmap(createPhotoFile().getAbsolutePath(), bitmap);
    }

    /**
     * Writes the bitmap as PNG for a .png path, else as JPEG; null when it can't be written.
     */
    public static File saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * In the app's pictures folder, so that the user can find the saved code.
     */
    public static String getBarcodePhotoPath() {
        File dir = UIUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(MyApplication.APP_ROOT, "pictures");
        }
        return new File(dir, BARCODE_PHOTO).getAbsolutePath();
    }

    /**
     * A byte count as text: B, KB, MB or GB with up to two decimals.
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
