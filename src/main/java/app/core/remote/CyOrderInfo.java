package app.core.remote;

public class CyOrderInfo {
}
