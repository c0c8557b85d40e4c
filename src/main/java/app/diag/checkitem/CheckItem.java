package app.diag.checkitem;

public class CheckItem {
}
