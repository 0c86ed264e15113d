/*
 * Appends one zero-filled buffer of size bytes to the given list, then puts that list into the
 * owner's owner's imgCommands under the key "PRINT_IMG" + suffix, e.g. suffix "1" gives
 * "PRINT_IMG1".
 */
package com.galnotra.myprinter;

import java.util.List;

public final class ImageCommandTask implements Runnable {
    public final MainThreadCallback owner;
    public final List<byte[]> buffers;
    public final int size;
    public final String suffix;

    public ImageCommandTask(MainThreadCallback owner, List<byte[]> buffers, int size, String suffix) {
        this.owner = owner;
        this.buffers = buffers;
        this.size = size;
        this.suffix = suffix;
    }

    @Override
    public final void run() {
        buffers.add(new byte[size]);
        owner.owner.imgCommands.put("PRINT_IMG" + suffix, buffers);
    }
}
