/*
 * Listener for connection outcomes: connected, failed with a message, or closed.
 */
package com.galnotra.base.listen;

public interface ConnectListener {
    void onConneted();

    void onConnetFailed(String msg);

    void closed();
}
