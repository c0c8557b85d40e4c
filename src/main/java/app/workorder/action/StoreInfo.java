package app.workorder.action;

public class StoreInfo {
}
