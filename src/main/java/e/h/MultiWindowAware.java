package e.h;

/**
 * A screen that can share the display with another one.
 */
public interface MultiWindowAware {
    int getWindowPercent();

    void setOnMutiSizeChangeListener(SizeChangeListener listener);
}
