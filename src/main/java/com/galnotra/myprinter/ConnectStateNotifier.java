/*
 * A Runnable that delivers one connection state to the owner's ConnectListener: 1 means connected,
 * 2 means failed, 3 means closed, and any other value does nothing. The listener is read when the
 * Runnable runs, not when it is built.
 */
package com.galnotra.myprinter;

import com.galnotra.base.listen.ConnectListener;

public final class ConnectStateNotifier implements Runnable {

    public final int state;
    public final String message;
    public final BasePrinter owner;

    public ConnectStateNotifier(BasePrinter owner, int state, String message) {
        this.owner = owner;
        this.state = state;
        this.message = message;
    }

    @Override
    public final void run() {
        BasePrinter owner = this.owner;
        ConnectListener listener = owner.listener;
        if (null == listener) {
            return;
        }
        switch (state) {
            case 1:
                listener.onConneted();
                break;
            case 2:
                // On failure the printer is disconnected first, and only then is the failure
                // message passed to the listener.
                owner.disconnect_SDK("SDK 连接失败, connectListener 触发 disconnect_SDK() 断开连接");
                owner.listener.onConnetFailed(message);
                break;
            case 3:
                listener.closed();
                break;
            default:
        }
    }
}
