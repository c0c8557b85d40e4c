package app.diag.checkitem;

public class OrderListResult {
}
