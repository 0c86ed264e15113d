package com.lanmelor.templet.listener;

import com.lanmelor.templet.core.ItemView;

import java.util.List;

/**
 * Told the item views that show several records (multi-record data) whenever that set changes.
 */
public interface OnMultiViewChangedListener {
    void chenged(List<ItemView> multiViews);
}
