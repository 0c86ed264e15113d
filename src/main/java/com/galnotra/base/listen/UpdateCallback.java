/*
 * A TaskCallback that must also handle integer progress reports.
 */
package com.galnotra.base.listen;

public abstract class UpdateCallback extends TaskCallback {
    public abstract void onProgress(int progress);
}
