package shared.core.app.ui.diagnose.report;

/**
 * A report section whose text follows the window size: the report screen sets the scale when the
 * window is split (1 at full width).
 */
public interface ScalableAdapterItem {
    void setScale(float scale);
}
