package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import base.kit.app.model.playback.bean.LocalReportItem;

/** The reports list: the report tab lists the text, picture and PDF reports, newest first; the playback tab
 * lists the recorded .x431 files with their paths. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagersFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachTabListsItsFilesNewestFirst() throws Exception {
        String[] names = {"old.pdf", "new.txt", "mid.jpg", "run.x431", "notes.doc"};
        for (int i = 0; i < names.length; i++) {
            File file = folder.newFile(names[i]);
            file.setLastModified(1_700_000_000_000L + (i == 1 ? 9 : i) * 60_000L);
        }
        ReportPagersFragment page = new ReportPagersFragment();
        List<LocalReportItem> reports = page.scanReportFiles(folder.getRoot().getPath(), 0);
        assertEquals(3, reports.size());
        assertEquals("new.txt", reports.get(0).getReportName());
        assertEquals("mid.jpg", reports.get(1).getReportName());
        assertEquals("old.pdf", reports.get(2).getReportName());

        List<LocalReportItem> playbacks = page.scanReportFiles(folder.getRoot().getPath(), page.cloudTabIndex);
        assertEquals(1, playbacks.size());
        assertEquals(new File(folder.getRoot(), "run.x431").getPath(), playbacks.get(0).getPath());
    }
}
