package app.core;

/**
 * Told the new size step of a MultiSizeHost's window: percent of the width and percentM of the
 * height.
 */
public interface OnMultiSizeChangeListener {
    void onSizeChange(int percent, int percentM);
}
