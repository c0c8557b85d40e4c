/*
 * Gathers static helpers for product news. open starts the news screen, getNewsList builds its
 * entries from two parallel string arrays, and openNews shows one entry's page in the in-app web
 * screen.
 */
package app.tools.menu.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.other.ProductNewsActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.home.other.model.ProductNewsItem;

/**
 * Product consultation: the news list (titles and pages from the product_news_* arrays), the
 * news screen and the page of one news entry.
 */
public class ConsultationNavigator {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ProductNewsActivity.class));
    }

    public static List<ProductNewsItem> getNewsList(Context context) {
        String[] names = context.getResources().getStringArray(R.array.product_news_names);
        String[] urls = context.getResources().getStringArray(R.array.product_news_urls);
        List<ProductNewsItem> list = new ArrayList<ProductNewsItem>();
        // Pairs names and URLs by index and stops at the shorter array, so an unmatched name or
        // URL is dropped; for example, 5 names and 4 URLs give 4 entries.
        for (int i = 0; i < names.length && i < urls.length; i++) {
            list.add(new ProductNewsItem(names[i], urls[i]));
        }
        return list;
    }

    public static void openNews(Activity activity, String url, String title) {
        NormalWebActivity.open(activity, url, title, false);
    }
}
