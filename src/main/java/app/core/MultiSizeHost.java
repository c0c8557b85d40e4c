package app.core;

/**
 * A window that can run at part of the screen (a size step such as 33, 50, 67 or 100 percent) and
 * tells one listener when that size changes; null removes it.
 */
public interface MultiSizeHost {
    void setOnMutiSizeChangeListener(OnMultiSizeChangeListener listener);

    int getWindowPercent();
}
