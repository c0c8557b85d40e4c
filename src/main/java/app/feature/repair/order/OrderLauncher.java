package app.feature.repair.order;

public class OrderLauncher {
}
