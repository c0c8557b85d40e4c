/*
 * Robolectric test showing that the list inside PullToRefreshListView places adapter item i at
 * list position i + 1, so the first item is at 1. A caller must therefore subtract one from a
 * tapped position to get the adapter index.
 */
package com.renvenix.x431pro.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Callers of the list take a tapped position less one as their item's index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
    @Test
    public void firstItemSitsAtPositionOne() {
        Application context = RuntimeEnvironment.getApplication();
        PullToRefreshListView view = new PullToRefreshListView(context);
        view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second")));
        // Positions are read from the inner ListView, which is where item click positions come
        // from.
        ListView list = view.getRefreshableView();
        // Item 0, "first", is at position 1 and item 1 at position 2; position 0 holds no adapter
        // item.
        assertEquals("first", list.getItemAtPosition(1));
        assertEquals("second", list.getItemAtPosition(2));
    }
}
