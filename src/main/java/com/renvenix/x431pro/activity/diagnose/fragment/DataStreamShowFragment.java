package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * The live data stream page of a diagnosis. Its display modes (list, selecting items, table of the
 * selected items, graph) are what the replay page reports to its callback; subItemMode is set
 * while the stream shows the sub-items of one item, which the graph then draws all at once.
 */
public abstract class DataStreamShowFragment extends BaseDiagnoseFragment {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_TABLE = 2;
    public static final int MODE_GRAPH = 3;

    public static boolean subItemMode = false;
}
