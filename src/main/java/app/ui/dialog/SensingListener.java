package app.ui.dialog;

public interface SensingListener {
}
