/*
 * Drives the home screen under Robolectric the way a user would, by dispatching home actions or
 * clicking home tiles and then checking the screen that opened. startHome clears the record of
 * started activities, so opened sees only what the step under test started. opened then takes
 * either the main screen's current child or a screen built from the started intent. pane idles the
 * main looper before looking up a fragment, so fragment changes posted by a click have run. manual
 * writes small PDFs into the manual directory so the help rows have files to open.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.help.HelpActivityNew;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.info.RepairInfoNewActivityFragment;
import com.renvenix.x431pro.activity.other.ImmoActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.core.common.prefs.PreferenceHelper;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;
import app.util2.AppUtils;
import app.util2.ClientConfig;
import app.util2.PathUtils;
import home.dispatch.HomeActionDispatcher;

/** The help, repair information and immo pages, opened from the home screen as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeHelpAndInfoPagesTest {
    /**
     * The application whose shadow records every activity started during a test; opened reads that
     * record, and the key programmer test registers an app on its package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private HomePageActivityNew startHome() {
        // setup() runs the full create, start and resume lifecycle, so the home page already
        // exists as the main screen's child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started while the main screen set itself up are dropped, so the next started
        // activity belongs to the action under test.
        shadowOf(app).clearNextStartedActivities();
        return (HomePageActivityNew) main.getCurrentChild();
    }

    /** The screen a home entry opened: inside the main screen, or started on its own. */
    private <T extends Activity> T opened(HomePageActivityNew home, Class<T> screen) {
        // A null intent means the entry switched the child inside the main screen instead of
        // starting an activity of its own.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return screen.cast(((MainActivity) home.getParent()).getCurrentChild());
        }
        // The started intent is checked against the expected class before it is built, and
        // building from that intent hands the screen the entry's extras.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private Fragment pane(Activity screen, int id) {
        // Runs pending main-looper work first, such as a fragment replace posted after a row
        // click; without it the lookup could return the fragment shown before the click.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getFragmentManager().findFragmentById(id);
    }

    private File manual(String name) throws Exception {
        // Puts the file in the app's manual directory, creating the directory when it is missing.
        File file = new File(PathUtils.getManualPath(app), name);
        file.getParentFile().mkdirs();
        Document document = new Document();
        // Writes a one-page PDF whose only paragraph is its file name; close() finishes the file,
        // and the help page opens it only after that.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph(name));
        document.close();
        return file;
    }

    private void tapRow(Activity screen, int row, int label) {
        TextView view = screen.findViewById(row);
        // The row must be visible and carry its string label before it is clicked, so a hidden or
        // mislabelled row fails here rather than on the click.
        assertTrue(view.isShown());
        assertEquals(app.getString(label), view.getText().toString());
        view.performClick();
    }

    @Test
    public void helpFromTheHomeShowsItsLabelledRowsAndOpensTheManualsThatArePresent() throws Exception {
        // All three manuals exist before the home screen starts, so each help row has a file to
        // show.
        manual("faq_.pdf");
        File quickStart = manual("quickstart_.pdf");
        File userManual = manual("user_manual_.pdf");
        HomePageActivityNew home = startHome();
        // The "online_support" entry opens the help page; its first pane shows the support email.
        HomeActionDispatcher.dispatchHomeAction(home, "online_support", "", "", home.presenter);
        HelpActivityNew help = opened(home, HelpActivityNew.class);
        TextView email = pane(help, R.id.layout_fragment_contanier).getView().findViewById(R.id.tv_email);
        assertEquals("service@support.example", email.getText().toString());
        assertTrue(help.findViewById(R.id.ll_about).isShown());
        assertFalse(help.findViewById(R.id.ll_o2_1_user_manual).isShown()); // its app is not installed

        tapRow(help, R.id.ll_quick_start, R.string.help_quick_start);
        Fragment page = pane(help, R.id.layout_fragment_contanier);
        assertEquals(quickStart.getPath(), ((MutiPdfViewFragment) page).getPdfPath());
        tapRow(help, R.id.ll_user_manual, R.string.help_user_manual);
        assertEquals(userManual.getPath(), ((MutiPdfViewFragment) pane(help, R.id.layout_fragment_contanier)).getPdfPath());
        tapRow(help, R.id.ll_faq, R.string.help_common_question_answer);
        // For the FAQ only the file name's ending is compared, not the full path.
        assertTrue(((MutiPdfViewFragment) pane(help, R.id.layout_fragment_contanier)).getPdfPath().endsWith("faq_.pdf"));

        // the manual went away after the page was shown: opening it is refused
        userManual.delete();
        // The same row, with its file deleted, is refused with the feature_nonsupport toast
        // instead of an empty viewer.
        tapRow(help, R.id.ll_user_manual, R.string.help_user_manual);
        assertEquals(app.getString(R.string.feature_nonsupport), ShadowToast.getTextOfLatestToast());

        // quick start and training videos open the same help page
        for (String entry : new String[]{"quick_start", "training_videos"}) {
            HomeActionDispatcher.dispatchHomeAction(home, entry, "", "", home.presenter);
            // Each entry is checked on a fresh help page, by the quick start row in the head pane.
            assertTrue(pane(opened(home, HelpActivityNew.class), R.id.layout_fragment_head).getView().findViewById(R.id.ll_quick_start).isShown());
        }
    }

    @Test
    public void theProductManualTileOpensTheManualInTheAppForPdfs() throws Exception {
        com.renvenix.x431pro.activity.HomeTilesTest.freshFileProvider();
        File manual = manual("product_manual_.pdf");
        PreferenceHelper.getInstance(app).putBoolean("is_guide", true); // a product with its manual
        try {
            HomePageActivityNew home = startHome();
            // getItemView is called before the tile's layout is clicked, as in the immo tests
            // below.
            HomeItemView tile = HomeTiles.createToolItem(home, 41);
            tile.getItemView();
            tile.getItemLayout().performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            // A PDF type on the started intent means the manual goes to another app's viewer
            // rather than to a page inside this app.
            assertEquals("application/pdf", view.getType());
            com.renvenix.x431pro.activity.HomeTilesTest.leaveTheApp(home, view);
        } finally {
            // The guide flag and the manual file are undone even when an assertion fails, so later
            // tests start with neither.
            PreferenceHelper.getInstance(app).putBoolean("is_guide", false);
            manual.delete();
        }
    }

    @Test
    public void repairInfoAndDataLookupOpenTheRepairInfoTiles() {
        HomePageActivityNew home = startHome();
        // Both entries must open RepairInfoActivity with a non-empty tile grid whose first tile is
        // shown.
        for (String entry : new String[]{"maintenance_data", "find_data"}) {
            HomeActionDispatcher.dispatchHomeAction(home, entry, "", "", home.presenter);
            RepairInfoActivity info = opened(home, RepairInfoActivity.class);
            RepairInfoNewActivityFragment tiles = (RepairInfoNewActivityFragment) pane(info, R.id.layout_fragment_contanier);
            assertFalse(tiles.iconItems.isEmpty());
            assertTrue(tiles.iconItems.get(0).getItemView().isShown());
        }
    }

    @Test
    public void theRepairInfoTileShowsTheRepairInformationPage() {
        HomePageActivityNew home = startHome();
        HomeActionDispatcher.dispatchHomeAction(home, "maintenance_data", "", "", home.presenter);
        RepairInfoActivity info = opened(home, RepairInfoActivity.class);
        for (HomeItemView tile : ((RepairInfoNewActivityFragment) pane(info, R.id.layout_fragment_contanier)).iconItems) {
            // The repair information tile is found by its title text, so its place in the grid
            // does not matter.
            if (app.getString(com.launch.core.R.string.repair_info_tittle).equals(tile.getTitleText().getText().toString())) {
                tile.getItemView().performClick();
            }
        }
        // The tile click started InfoActivity, which opened reads from the started intent.
        InfoActivity page = opened(home, InfoActivity.class);
        Fragment web = pane(page, R.id.layout_fragment_contanier);
        // The web pane gets the configured repair information URL and the tile's title as fragment
        // arguments.
        assertEquals(ClientConfig.getRepairInfoUrl(app), web.getArguments().getString("bundle_key_url"));
        assertEquals(app.getString(com.launch.core.R.string.repair_info_tittle), web.getArguments().getString("title"));
    }

    @Test
    public void theImmoTileListsTheImmoTools() {
        HomePageActivityNew home = startHome();
        HomeItemView tile = HomeTiles.createToolItem(home, 103);
        tile.getItemView();
        tile.getItemLayout().performClick();
        ImmoActivity immo = opened(home, ImmoActivity.class);
        ToolsSecondFragment tools = (ToolsSecondFragment) pane(immo, R.id.layout_fragment_contanier);
        // Tool id 103 opens the immo page, whose tools pane is built for the
        // "name_immo_eurotabiii" tool package and lists at least two tools.
        assertEquals("name_immo_eurotabiii", tools.toolPackage);
        assertTrue(tools.getIconItems().size() >= 2);
    }

    /** The immo page's key programmer tile starts the key programmer's own app, or says that it is not installed. */
    @Test
    public void theKeyProgrammerTileStartsItsAppOrSaysItIsMissing() {
        HomePageActivityNew home = startHome();
        HomeItemView tile = HomeTiles.createToolItem(home, 103);
        tile.getItemView();
        tile.getItemLayout().performClick();
        View tools = pane(opened(home, ImmoActivity.class), R.id.layout_fragment_contanier).getView();
        AppUtils.isFastClick(500L, 0);
        // The tap must find the tile by its label. With no key programmer app installed, the toast
        // fills tips_not_installed with the key_program name.
        assertTrue(DiagnosisRun.tap(tools, app.getString(R.string.key_program_euro)));
        assertEquals(String.format(app.getString(R.string.tips_not_installed), app.getString(R.string.key_program)),
                ShadowToast.getTextOfLatestToast());

        ComponentName keyProgrammer = new ComponentName("com.xhorse.assembly", "com.xhorse.assembly.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the activity with a MAIN and LAUNCHER filter, so the package manager now finds
        // a launcher entry for the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(keyProgrammer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(keyProgrammer, launcher);
        // Drops anything started earlier, so the next started activity is the key programmer's
        // launch.
        shadowOf(app).clearNextStartedActivities();
        AppUtils.isFastClick(500L, 0);
        DiagnosisRun.tap(tools, app.getString(R.string.key_program_euro));
        assertEquals(keyProgrammer, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
