package app.core.pro.ui.diagnose.graph;

import android.app.FragmentTransaction;

/**
 * The data stream graph screen: its display stages and the host that keeps the fragment shown in
 * each stage.
 */
public interface GraphHost {

    /** Display stages of the data stream screen (the host names them; none is used yet). */
    enum Stage {
    }

    /** Attaches, detaches and removes the fragment of a stage; the caller commits. */
    interface FragmentHost {
        void refreshFragment(Stage state, FragmentTransaction transaction);

        void attachFragment(Stage state, FragmentTransaction transaction);

        void setFragmentCallback(CallbackAware fragmentCallback);

        void detachFragment(Stage state, FragmentTransaction transaction);

        void removeFragment(FragmentTransaction transaction);
    }
}
