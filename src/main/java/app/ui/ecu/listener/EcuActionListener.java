package app.ui.ecu.listener;

public interface EcuActionListener {
}
