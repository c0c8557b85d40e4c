/*
 * Supplies the tab titles of the CAN analyzer pager by looking up the key stored at each position
 * of the page map, so keys 1, 2 and 3 give the settings, message editing and received-message
 * titles.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.jalribex.BasePagerAdapter;

/**
 * CAN分析仪页面的PagerAdapter
 */
public class CanAnalyzerPagerAdapter  extends BasePagerAdapter {
    private SparseArray<View> pages;
    private Context context;

    public CanAnalyzerPagerAdapter(SparseArray<View> views, Context context) {
        super(views, context);
        this.pages = views;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the key, not the position. SparseArray keeps its keys in ascending order,
        // so with pages keyed {1, 3}, position 1 gets the received-message title, and any other
        // key falls back to the base adapter.
        int titleKey = pages.keyAt(position);
        switch (titleKey) {
            case 1://设置界面
                return context.getString(R.string.can_analyzer_setting);
            case 2: //发送界面
                return context.getString(R.string.can_analyzer_edit_message);
            case 3://接收解析界面
                return context.getString(R.string.can_analyzer_rx_message);
        }
        return super.getPageTitle(position);
    }
}
