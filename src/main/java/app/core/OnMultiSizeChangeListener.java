package app.core;

public interface OnMultiSizeChangeListener {
}
