/*
 * Robolectric test that opens the fault code help screen through its launch helper and checks that
 * its search button starts a web search for the same code. The intent recorded on the host
 * activity is replayed to build the help screen, so the code passed to launch reaches it as a real
 * extra would.
 */
package com.renvenix.x431pro.module.dataStatistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DtcHelpActivityTest {

    /** The fault code help screen opened for a fault looks that fault up on the web. */
    @Test
    public void searchLooksTheFaultUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DtcHelpActivity.launch(host, "P0301");
        Intent launched = shadowOf(host).getNextStartedActivity();
        // The activity is built from the recorded intent, not a fresh one, so any extras launch
        // put on it are present.
        DtcHelpActivity activity = Robolectric.buildActivity(DtcHelpActivity.class, launched).setup().get();
        app.util2.AppUtils.isFastClick(500L, 0);
        activity.findViewById(R.id.btn_dtc_help_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search goes out as a web-search intent, and the code travels in the standard
        // SearchManager query extra.
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("P0301", search.getStringExtra(SearchManager.QUERY));
    }
}
