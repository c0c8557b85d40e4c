package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * The I/M readiness page of one monitor, in detail. The session counts it among the
 * diagnosis pages; nothing in this build opens it yet.
 */
public class IMReadinessDetailFragment extends BaseFragment {
}
