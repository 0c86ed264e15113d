/*
 * Callback taking a name, an index and an untyped list of parts.
 */
package com.galnotra.base.listen;

import java.util.List;

public interface OnCallback {
    void onCallback(String name, int index, List parts);
}
