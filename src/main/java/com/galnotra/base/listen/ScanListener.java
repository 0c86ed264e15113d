/*
 * Device scan events: start, each found DeviceItem, finish, or failure message.
 */
package com.galnotra.base.listen;

import com.galnotra.base.bean.DeviceItem;

public interface ScanListener {
    void onFound(DeviceItem item);

    void onStart();

    void onFinished();

    void onFailed(String msg);
}
