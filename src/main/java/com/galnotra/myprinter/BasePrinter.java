/*
 * Holds a printer's connection flag and listener and reports connection events. Each event is
 * posted to the main handler as a ConnectStateNotifier: code 1 for connected, 2 with a reason for
 * failure, and 3 for closed.
 */
package com.galnotra.myprinter;

import com.galnotra.base.listen.ConnectListener;
import app.support.MainHandler;

public abstract class BasePrinter {
    protected boolean isConnect;
    protected ConnectListener listener;

    public abstract boolean isConnect();

    public void onConnected(){
        // The flag is set before the post, so code that runs ahead of the notifier already sees
        // the printer as connected.
        this.isConnect = true;
        MainHandler.getInstance().handler.post(new ConnectStateNotifier(this,1,null));
    }

    public void onConnectFailed(String reason){
        MainHandler.getInstance().handler.post(new ConnectStateNotifier(this,2,reason));
    }

    public void onClosed(){
        MainHandler.getInstance().handler.post(new ConnectStateNotifier(this,3,null));
    }

    public abstract void disconnect_SDK(String reason);

    public void setListener(ConnectListener listener){
        this.listener = listener;
    }
}
