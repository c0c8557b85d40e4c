/*
 * Drives the circuit diagram search inside MainActivity against the local AppServer. open reaches
 * the home activity through the local activity manager, asks its presenter to open the circuit
 * screen, and returns the diagram fragment found by its class-name tag. search types a key, taps
 * the search icon and waits for the results fragment to hold the expected count. The second test
 * depends on that order: a guide opened from the results is later found among the popular guides
 * and used in the search hint when the page is opened again.
 */
package com.renvenix.x431pro.activity.diagnose;

import static com.renvenix.x431pro.activity.HomeTilesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.core.common.prefs.PreferenceHelper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

/** The circuit diagram search, opened from the home screen's presenter inside MainActivity, against the
 * stand-in repair guide service: an empty key is refused, two keys find their guides, and a guide opened
 * is ranked among the popular ones the next time the page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class CircuitDiagramTest {
    /**
     * The application whose preferences and strings the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is started once for the whole class, before any page asks it for guides.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }


    /**
     * The home activity is looked up under its id in the local activity manager, and the circuit
     * screen it opens becomes the current child.
     */
    private CircuitDiagramFragment open(MainActivity main) {
        ((HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew")).presenter.openCircuitDiagram();
        shadowOf(Looper.getMainLooper()).idle();
        CircuitActivity screen = (CircuitActivity) main.getCurrentChild();
        return (CircuitDiagramFragment) screen.getFragmentManager().findFragmentByTag(CircuitDiagramFragment.class.getName());
    }

    private CircuitDiagramSearchFragment search(CircuitDiagramFragment page, String key, int found) throws Exception {
        // The key also serves as the assertion message, so a failed wait names the search that
        // came up short.
        page.searchInput.setText(key);
        page.searchImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CircuitDiagramSearchFragment results = (CircuitDiagramSearchFragment) page.getFragmentManager()
                .findFragmentByTag(CircuitDiagramSearchFragment.class.getName());
        // Results arrive from the server after the click, so the count is polled rather than read
        // straight after idling.
        assertTrue(key, await(() -> results.resultItems.size() == found));
        return results;
    }

    @Test
    public void anEmptyHistoryListsNoEntry() {
        // The stored search history is emptied before the page reads it on opening.
        PreferenceHelper.getInstance(app).putString("CIRCUIT_DIAGRAM_SEARCH_HISTORY", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(open(main).historyItems.isEmpty());
    }

    @Test
    public void searchFindsTwoKeysRefusesAnEmptyOneAndRanksTheGuidesOpened() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircuitDiagramFragment page = open(main);
        assertEquals(app.getString(R.string.please_input_key), page.searchInput.getHint().toString());
        // With an empty key the tap shows the hint as a toast and the search page stays visible,
        // with no results fragment.
        page.searchImage.performClick();
        assertEquals(app.getString(R.string.please_input_key), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isVisible());

        CircuitDiagramSearchFragment results = search(page, "abs wheel", 2);
        assertTrue(results.resultItems.get(0).getTitle().startsWith("C0035"));
        // Pops the results off the back stack so the next search starts from the search page.
        page.getFragmentManager().popBackStackImmediate();
        results = search(page, "P0335", 1);
        RecyclerView list = results.resultRecycler;
        // The list is measured and laid out by hand; without a layout pass
        // findViewHolderForAdapterPosition finds no holder for the first row.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("P0335 Crankshaft position sensor circuit", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Opening the guide is what counts it among the popular ones when the page is next opened.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.closeChild(CircuitActivity.class);
        CircuitDiagramFragment again = open(main);
        // Popular guides are fetched after the page opens, so the test waits for hasPopularData
        // before reading them.
        assertTrue(await(() -> again.hasPopularData));
        assertEquals("P0335 Crankshaft position sensor circuit", again.popularItems.get(0).getTitle());
        assertEquals(View.VISIBLE, again.popularLayout.getVisibility());
        // The hint is the "everyone is searching" text followed by the top popular title.
        assertEquals(app.getString(R.string.everyone_is_searching) + "P0335 Crankshaft position sensor circuit",
                again.searchInput.getHint().toString());
    }
}
