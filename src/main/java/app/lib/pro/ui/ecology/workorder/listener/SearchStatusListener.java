package app.lib.pro.ui.ecology.workorder.listener;

public class SearchStatusListener {
}
