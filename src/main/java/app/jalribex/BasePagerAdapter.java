package app.jalribex;

public class BasePagerAdapter extends android.support.v4.view.PagerAdapter {
}
