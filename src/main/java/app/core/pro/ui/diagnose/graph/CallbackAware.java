package app.core.pro.ui.diagnose.graph;

/**
 * A fragment or host that is linked to another one and calls it back.
 */
public interface CallbackAware {
    void setCallback(CallbackAware callback);
}
