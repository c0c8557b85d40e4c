package com.renvenix.x431pro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A root layout that tells its listener when the configuration (orientation, size, locale)
 * changes, so a dialog or screen can lay itself out again.
 */
public class ConfigChangeLayout extends FrameLayout {

    /** Told the new configuration. */
    public interface ConfigChangeListener {
        void onConfigChanged(Configuration newConfig);
    }

    /** The same, for callers that name it so. */
    public interface OnConfigChangedListener extends ConfigChangeListener {
    }

    /** The same, for callers that implement onConfigChange. */
    public abstract static class OnConfigChangeListener implements ConfigChangeListener {
        public abstract void onConfigChange(Configuration newConfig);

        @Override
        public void onConfigChanged(Configuration newConfig) {
            onConfigChange(newConfig);
        }
    }

    public ConfigChangeListener listener;

    public ConfigChangeLayout(Context context) {
        super(context);
    }

    public ConfigChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigChanged(newConfig);
        }
    }
}
