/*
 * Builds single settings screens directly and checks one behaviour of each. Several of them show
 * an InfoPageFragment in their container, whose rows rows() joins into text. The file-based tests
 * write their own report or log first and delete it afterwards.
 */
package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.data.fragment.CloudReportPrintFragment;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.util2.PathUtils;

/** Settings screens: reward binding, cloud report printing, a diagnosis log, diagnosis feedback, Wi-Fi printing. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    /**
     * Takes the fragment in the container to be an InfoPageFragment and each of its rows to be a
     * text view. It joins the row texts with newlines, so a contains check covers every row.
     */
    private static String rows(android.app.Activity a) {
        InfoPageFragment f = (InfoPageFragment) a.getFragmentManager().findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier);
        StringBuilder sb = new StringBuilder();
        LinearLayout l = f.rowsLayout;
        for (int i = 0; i < l.getChildCount(); i++) sb.append(((TextView) l.getChildAt(i)).getText()).append('\n');
        return sb.toString();
    }

    @Test
    public void bindRewardWarnsOfABadNumberAndWantsACode() {
        BindRewardInfoActivity a = Robolectric.buildActivity(BindRewardInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BindRewardInfoFragment f = (BindRewardInfoFragment) a.getFragmentManager().findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier);
        // Two digits must show the warning, and binding without a code must be refused with a
        // toast.
        f.phoneEdit.setText("12");
        assertEquals(View.VISIBLE, f.phoneWarnText.getVisibility());
        f.bindButton.performClick();
        assertEquals(a.getString(com.renvenix.x431.diag.R.string.set_verify_notnull),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudReportPrintListsThePdfReports() throws Exception {
        // A one-byte file is enough, since only its .pdf name is checked in the list; the finally
        // block removes it.
        File dir = new File(PathUtils.getReportDir());
        dir.mkdirs();
        File pdf = new File(dir, "r3c_report.pdf");
        Files.write(pdf.toPath(), new byte[]{'%'});
        try {
            CloudReportPrintActivity a = Robolectric.buildActivity(CloudReportPrintActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rows(a), rows(a).contains("r3c_report.pdf"));
        } finally {
            pdf.delete();
        }
    }

    @Test
    public void diagLogShowsTheLogAndBackCloses() throws Exception {
        File log = File.createTempFile("diaglog", ".txt");
        Files.write(log.toPath(), "ECU ok".getBytes());
        // The detail screen reads the log named in the filePath extra, and the back key must
        // finish it.
        Intent i = new Intent().putExtra("filePath", log.getPath());
        ActivityController<DiagLogHistoryDetailActivity> c = Robolectric.buildActivity(DiagLogHistoryDetailActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = rows(c.get());
        assertTrue(shown, shown.contains(log.getName()) && shown.contains("ECU ok"));
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(c.get().isFinishing());
        log.delete();
    }

    @Test
    public void feedbackGridOffersTheAddTile() {
        SendDiagnosticLogActivity1 a = Robolectric.buildActivity(SendDiagnosticLogActivity1.class).setup().get();
        // With no photos added, the grid holds one tile: the add tile.
        assertEquals(1, a.photoGrid.getAdapter().getCount());
    }

    @Test
    public void wifiPrintOpensTheWifiSettings() {
        WifiPrintSettingActivity a = Robolectric.buildActivity(WifiPrintSettingActivity.class).setup().get();
        // The second child of the content root is the control that opens Wi-Fi; clicking it must
        // start the Wi-Fi settings action.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
