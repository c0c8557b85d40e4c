package com.renvenix.x431pro.activity.tpms.fragment;

import android.app.Fragment;

/**
 * The TPMS gun binding page. Back leaves it through the fragment stack.
 */
public class TpmsgunBindFragment extends Fragment {
    public void onBackKey() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
