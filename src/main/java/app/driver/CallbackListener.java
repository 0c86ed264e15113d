/*
 * Wraps an OnCallback as a DFunction.OnProcessedDataListener, which ProtocolAdapterC passes to
 * NativeManage.dataprocesser.
 */
package app.driver;

import com.galnotra.base.listen.OnCallback;
import com.galnotra.libnative.DFunction;

public final class CallbackListener implements DFunction.OnProcessedDataListener
{
    public final OnCallback callback;

    public CallbackListener( OnCallback onCallback )
    {
        this.callback = onCallback;
    }
}
