package app.home.item;

public class DataPagerAdapter extends android.support.v4.view.PagerAdapter {
}
