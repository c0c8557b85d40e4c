package lib.base.diag.activity.carselect.adapter;

public class TabPagerAdapter {
}
