/*
 * Receives image command data and, unless the list is null or empty, posts an ImageCommandTask
 * carrying it, the index and the image name to MainHandler's shared handler.
 */
package com.galnotra.myprinter;

import com.galnotra.base.listen.OnCallback;

import java.util.List;
import app.support.MainHandler;

public final class MainThreadCallback implements OnCallback {
    public final PrintTaskManager owner;
    public MainThreadCallback(PrintTaskManager printer) {
        owner = printer;
    }
    @Override
    public final void onCallback(String imgName, int index, List bytesList) {
        if (bytesList == null || bytesList.isEmpty())
            return;
        MainHandler.getInstance().handler.post(new ImageCommandTask(this, bytesList, index, imgName));
    }
}
