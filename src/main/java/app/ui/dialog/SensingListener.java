package app.ui.dialog;

/**
 * Gets the sensing choices of SensingInfoDialog as JSON ("" once they are reset), and is asked to
 * show its own next step after they are confirmed.
 */
public interface SensingListener {
    void onSensingChanged(String sensingJson);

    void show();
}
