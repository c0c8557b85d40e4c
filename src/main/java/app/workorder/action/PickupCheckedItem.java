package app.workorder.action;

public class PickupCheckedItem {
}
