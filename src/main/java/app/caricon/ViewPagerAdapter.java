package app.caricon;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
}
