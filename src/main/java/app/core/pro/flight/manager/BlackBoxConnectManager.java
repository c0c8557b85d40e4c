package app.core.pro.flight.manager;

public class BlackBoxConnectManager {
}
