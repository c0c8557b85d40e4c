package app.ui.ecu;

public class CyOrderInfo {
}
