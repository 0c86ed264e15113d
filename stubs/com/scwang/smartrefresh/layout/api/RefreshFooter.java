/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter (see SmartRefreshLayout.java).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
