package app.report2;

/**
 * What the host activity offers the screens it holds.
 */
public interface MainActivityHost {
    Callback getMenuCallback();

    interface Callback {
        void onMenuClick();
    }
}
