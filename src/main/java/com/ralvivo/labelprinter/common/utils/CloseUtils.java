/*
 * Closes any number of resources in one call, skipping nulls and printing, rather than throwing,
 * any IOException, so one failure does not stop the rest from closing.
 */
package com.ralvivo.labelprinter.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each non-null stream, ignoring failures.
     */
    public static void closeIO(Closeable... closeables) {
        // A null array, which is possible when the varargs are passed as null explicitly, is a
        // no-op.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
