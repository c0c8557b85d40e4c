package app.lib.pro.ui.ecology.workorder.checkitem;

public class CheckItemGroup {
}
