package app.workorder.action;

public class CheckedItems {
}
