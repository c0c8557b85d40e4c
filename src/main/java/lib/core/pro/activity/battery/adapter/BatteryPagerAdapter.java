package lib.core.pro.activity.battery.adapter;

public class BatteryPagerAdapter extends android.support.v4.view.PagerAdapter {
}
