/*
 * Checks how RemoteReportFragment.mergeMainReports folds pages of cloud reports, ordered by
 * rec_date, into its reports list. The fragment is built without an activity, and each page is a
 * list of CloudReport objects that carry only a date, so the merge order can be read straight off
 * the dates. The calls run in order on one fragment, so each merge sees the list that the one
 * before it left.
 */
package com.renvenix.x431pro.activity.data.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.maintain.station.CloudReport;

/** The cloud report list pages: older pages go at the end, a refresh puts newer reports on top, repeats are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteReportPagingTest {

    @Test
    public void pagesMergeByDateWithoutRepeatsAndAnEmptyOlderPageSaysSo() {
        RemoteReportFragment list = new RemoteReportFragment();
        // The fragment is never attached, so the context that mergeMainReports reads its toast
        // text from is set by hand.
        list.mContext = RuntimeEnvironment.getApplication();
        assertEquals(0, list.mergeMainReports(page(600, 500), true));
        // An older page: 520 and 510 are not older than the last shown report (500), so only 490
        // and 480 are added at the end.
        assertEquals(0, list.mergeMainReports(page(520, 510, 490, 480), true));
        assertEquals("[600, 500, 490, 480]", dates(list.reports));
        list.reports.get(1).setCheck(true);
        // A refresh: 650 and 620 go on top, 600 is already listed and 590 is not newer than the
        // top report, so neither is added.
        assertEquals(0, list.mergeMainReports(page(650, 620, 600, 590), false));
        assertEquals("[650, 620, 600, 500, 490, 480]", dates(list.reports));
        // Index 3 is now the 500 report, checked at 385; after the refresh it reads as unchecked.
        assertEquals(false, list.reports.get(3).isCheck());

        // Every date on this older page is already listed, so nothing is added and the merge
        // returns -1 and shows the no-more-reports toast.
        assertEquals(-1, list.mergeMainReports(page(490, 480), true));
        assertEquals(6, list.reports.size());
        assertEquals(list.mContext.getString(com.renvenix.x431.diag.R.string.no_more_report), ShadowToast.getTextOfLatestToast());
    }

    private static List<CloudReport> page(int... dates) {
        List<CloudReport> page = new ArrayList<>();
        for (int date : dates) {
            CloudReport report = new CloudReport();
            report.rec_date = String.valueOf(date);
            page.add(report);
        }
        return page;
    }

    private static String dates(List<CloudReport> reports) {
        List<String> dates = new ArrayList<>();
        for (CloudReport report : reports) {
            dates.add(report.getRec_date());
        }
        return dates.toString();
    }
}
