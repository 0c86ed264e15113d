/*
 * Empties the internal and external cache folders while keeping the folders themselves; files that
 * cannot be deleted are skipped silently.
 */
package com.ralvivo.labelprinter.common.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes the contents of the app's internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // deleteContents returns at once for null.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A child folder is emptied first because File.delete fails on a non-empty folder.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
