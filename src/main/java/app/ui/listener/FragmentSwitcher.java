/*
 * Keeps a single fragment of the given class in R.id.datastream_container and shows, hides or
 * drops it on the FragmentTransaction the GraphHost caller passes in. attachFragment runs
 * onAttachedAction, then reattaches the kept instance or creates a new one, and hands it the
 * DatastreamListener and, if set, the fragment callback. detachFragment keeps the instance for
 * reuse. removeFragment unhooks it, commits on its own and forgets it, so the next attach builds a
 * new one.
 */
package app.ui.listener;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.core.pro.ui.diagnose.graph.CallbackAware;
import app.core.pro.ui.diagnose.graph.DatastreamListener;
import app.core.pro.ui.diagnose.graph.GraphHost;
import app.core.pro.ui.diagnose.graph.GraphHost.Stage;
import app.core.pro.ui.diagnose.graph.ListenerAware;

import com.renvenix.x431.diag.R;

public class FragmentSwitcher<T extends Fragment> implements GraphHost.FragmentHost {
    public final Class<T> fragmentClass;
    public final Activity activity;                               // 宿主 Activity，用于 instantiate
    public Fragment currentFragment;                           // 当前持有的 fragment 实例
    public final Bundle arguments;                               // 传递给 fragment 的 Bundle
    public Runnable onAttachedAction;
    public DatastreamListener listener = null;
    public CallbackAware fragmentCallback = null;
    /**
     * True only inside refreshFragment, while a detach of the kept fragment is queued but not yet
     * run.
     */
    private boolean detachQueued = false;

    public FragmentSwitcher(Activity activity,
                            Class<T> fragmentClass,
                            Bundle arguments,
                            Runnable onAttachedAction,
                            DatastreamListener listener) {
        this.activity = activity;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.onAttachedAction = onAttachedAction;
        this.listener = listener;
    }

    /**
     * 刷新当前 fragment
     */
    @Override
    public void refreshFragment(Stage state, FragmentTransaction transaction) {
        detachFragment(state, transaction);
        // The detach is only recorded in the transaction, so isDetached() is still false; this
        // flag makes attach reattach the same instance instead of replacing it.
        detachQueued = currentFragment != null;
        try {
            attachFragment(state, transaction);
        } finally {
            // Cleared in finally so that later attach calls judge by isDetached() alone.
            detachQueued = false;
        }
    }

    /**
     * 将 fragment 附加到容器中
     */
    @Override
    public void attachFragment(Stage state, FragmentTransaction transaction) {
        try {
            if (onAttachedAction != null) onAttachedAction.run();

            // On the reattach path the new arguments are merged into the fragment's existing
            // Bundle rather than swapping the Bundle.
            if (currentFragment != null && (currentFragment.isDetached() || detachQueued)) {
                // 已有 fragment 且被 detach，只执行 attach
                currentFragment.getArguments().putAll(arguments);
                transaction.attach(currentFragment);
            } else {
                // 首次或未创建，使用 replace 替换 container 中内容
                currentFragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
                transaction.replace(R.id.datastream_container, currentFragment);
            }

            if (currentFragment instanceof ListenerAware) {
                ((ListenerAware) currentFragment).setListener(listener);
            }
            // Links both ways: the callback learns the fragment and the fragment learns the
            // callback.
            if (currentFragment instanceof CallbackAware && fragmentCallback != null) {
                fragmentCallback.setCallback((CallbackAware) currentFragment);
                ((CallbackAware) currentFragment).setCallback(fragmentCallback);
            }
        } catch (Exception ex) {
            // A failure is only printed, so the transaction may hold just part of these steps.
            ex.printStackTrace();
        }
    }

    @Override
    public void setFragmentCallback(CallbackAware fragmentCallback) {
        // Takes effect on the next attach; a fragment already shown is not relinked.
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * 将 fragment 从界面移除，但不销毁其实例
     */
    @Override
    public void detachFragment(Stage state, FragmentTransaction transaction) {
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
    }

    /**
     * 彻底移除 fragment（会触发其生命周期结束）
     */
    @Override
    public void removeFragment(FragmentTransaction transaction) {
        if (currentFragment != null) {
            // Listener and callback are cleared before removal so the removed fragment keeps no
            // link to them.
            if (currentFragment instanceof ListenerAware) {
                ((ListenerAware) currentFragment).setListener(null);
            }
            if (currentFragment instanceof CallbackAware) {
                ((CallbackAware) currentFragment).setCallback(null);
            }
            // Unlike the other methods this one commits, allowing state loss so it also runs after
            // the activity saved its state.
            transaction.remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }

}
