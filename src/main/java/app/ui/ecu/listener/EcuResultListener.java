package app.ui.ecu.listener;

public interface EcuResultListener {
}
