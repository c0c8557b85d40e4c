package app.workorder.action;

public class OrderListResponse {
}
