package com.galnotra.base.bean;

import com.galnotra.base.listen.TaskCallback;

/**
 * One queued printer task. type names the command (e.g. "PRINT_IMG", "SYSTEM"), tag is the caller's
 * label; content is replaced by the reply once one arrives.
 */
public class CommandInfo {
    public String type;
    public String tag;
    public boolean hasCall;
    public byte[] content;
    public TaskCallback callback;

    public CommandInfo(String type, String tag, boolean hasCall, byte[] content, TaskCallback callback) {
        this.type = type;
        this.tag = tag;
        this.hasCall = hasCall;
        this.content = content;
        this.callback = callback;
    }
}
