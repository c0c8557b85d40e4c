package app.lib.pro.ui.ecology.workorder.adapter;

public class CheckPagerAdapter {
}
