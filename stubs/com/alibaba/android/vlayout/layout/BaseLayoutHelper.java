package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Stand-in for vlayout's BaseLayoutHelper: a section's top margin. */
public abstract class BaseLayoutHelper extends LayoutHelper {
    public int marginTop;

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
