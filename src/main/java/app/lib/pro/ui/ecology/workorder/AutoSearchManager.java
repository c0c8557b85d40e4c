package app.lib.pro.ui.ecology.workorder;

public class AutoSearchManager {
}
