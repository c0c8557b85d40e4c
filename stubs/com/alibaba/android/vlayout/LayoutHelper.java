package com.alibaba.android.vlayout;

/**
 * Stand-in for vlayout's LayoutHelper (served by no registry): how one section of a
 * DelegateAdapter is laid out. The stand-in manager lays every section out as a vertical list, so
 * a helper only keeps the section's settings.
 */
public abstract class LayoutHelper {
}
