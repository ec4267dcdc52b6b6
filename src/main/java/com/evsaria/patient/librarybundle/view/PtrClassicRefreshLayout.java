/*
 * Pull-to-refresh container that adds nothing to PtrClassicFrameLayout. Its three constructors
 * pass straight through, so it can be built in code or inflated from XML, with or without a
 * default style.
 */
package com.evsaria.patient.librarybundle.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局
 */
public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
