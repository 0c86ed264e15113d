/*
 * Stand-in for SmartRefreshLayout 1.x's BezierCircleHeader (see SmartRefreshLayout.java): a plain view.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierCircleHeader extends View implements RefreshHeader {
    public BezierCircleHeader(Context context) {
        super(context);
    }
}
