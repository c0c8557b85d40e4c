package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Stand-in for the vlayout virtual layout manager (served by no registry): lays the report's rows out
 * one under the other, as a vertical LinearLayoutManager. */
public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
