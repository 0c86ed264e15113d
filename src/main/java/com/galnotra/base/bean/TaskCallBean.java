package com.galnotra.base.bean;

/**
 * Result of a task: status 1 ok, -1 failed, -2 timed out, 0 data the printer sent on its own.
 */
public class TaskCallBean {
    public int status;
    public String msg;
    public String tag;
    public String type;
    public byte[] data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
