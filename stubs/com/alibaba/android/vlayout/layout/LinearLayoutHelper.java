package com.alibaba.android.vlayout.layout;

/** Stand-in for vlayout's LinearLayoutHelper: rows one under the other. */
public class LinearLayoutHelper extends BaseLayoutHelper {
}
