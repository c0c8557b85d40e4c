/*
 * Filters an AsyncRequestHelper over three menu titles by a translated word. It checks that the
 * remaining row still answers with its position in the full menu, and that a row click reaches the
 * callback only while the diagnose view is not busy. The DiagnoseViewCallback is a dynamic proxy
 * whose isBusy returns the test's busy field and whose other methods return null.
 */
package app.caricon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adas.model.DtcNameMap;
import app.ui.listener.DiagnoseViewCallback;
import com.renvenix.x431pro.activity.HomeTilesTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncRequestHelperTest {
    private boolean busy;

    @Test
    public void filteredRowsAnswerWithTheirMenuIndexUnlessTheLeftMenuCoversThem() throws Exception {
        ArrayList<BasicMenuBean> items = new ArrayList<BasicMenuBean>();
        for (String title : new String[]{"Read Fault Code", "Clear Fault Code", "Read Data Stream"}) {
            BasicMenuBean bean = new BasicMenuBean();
            bean.setTitle(title);
            items.add(bean);
        }
        AsyncRequestHelper adapter = new AsyncRequestHelper(items, RuntimeEnvironment.getApplication());
        final List<Integer> chosen = new ArrayList<Integer>();
        adapter.setItemClickCallback(new AsyncRequestHelper.AsyncRequestCallback() {
            @Override
            public void onMenuItemClick(int position) {
                chosen.add(position);
            }
        });
        // A method returning a primitive other than isBusy would fail to unbox this null, so the
        // proxy suits only calls that return objects or nothing.
        adapter.setDiagnoseCallback((DiagnoseViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DiagnoseViewCallback.class}, (proxy, method, args) ->
                        method.getName().equals("isBusy") ? busy : null));

        // A translated title is shown and matched too.
        DtcNameMap map = new DtcNameMap();
        HashMap<String, String> translations = new HashMap<String, String>();
        translations.put("Clear Fault Code", "Fehlercodes löschen");
        map.setMap(translations);
        adapter.setTranslationMap(map);
        assertEquals("Fehlercodes löschen", adapter.getTitle(1));

        final boolean[] done = {false};
        // The filter reports through its listener when it is done; the count is read only after
        // the listener has set done.
        adapter.getFilter().filter("löschen", count -> done[0] = true);
        HomeTilesTest.await(() -> done[0]);
        assertEquals(1, adapter.getCount());
        // Item id 1 is the index of Clear Fault Code in the unfiltered list, not the row's
        // position 0.
        assertEquals(1L, adapter.getItemId(0));

        adapter.onRowClick((int) adapter.getItemId(0));
        busy = true;
        // With busy set this click is dropped, so chosen holds only the 1 from the first click.
        adapter.onRowClick(2);
        assertEquals(1, chosen.size());
        assertEquals(1, (int) chosen.get(0));
    }
}
