package lib.core.app.module.order.manager;

public class OrderManager {
}
