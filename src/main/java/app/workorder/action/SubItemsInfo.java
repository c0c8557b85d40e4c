package app.workorder.action;

public class SubItemsInfo {
}
