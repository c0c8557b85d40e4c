package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * The motorcycle software page. The car icon adapters check for it to treat motorcycle ("MT_")
 * software like the reset pages; nothing in this build opens it yet.
 */
public class CarIconFragmentForMoto extends BaseFragment {
}
