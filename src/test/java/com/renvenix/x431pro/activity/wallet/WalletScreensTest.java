/*
 * Robolectric tests for the wallet screens. Several tests first change shared state (a preference,
 * the shadow package manager's resolve table, a file in the download directory) and then build the
 * activity with setup, so the screen sees that state when it is created. The balance test puts its
 * preference back in a finally block. Started activities are read from the application's shadow,
 * and the main looper is idled wherever the screen's content is filled by posted work.
 */
package com.renvenix.x431pro.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.prefs.PreferenceHelper;

/** The wallet screens: the reward balance, the wallet recommendation, the backup instructions, a web report. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    @Test
    public void rewardShowsTheWalletBalance() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Keeps the earlier balance; if none was stored, the finally block writes "0" back instead
        // of null.
        String before = prefs.getString("wallet_reward_balance", null);
        prefs.putString("wallet_reward_balance", "37");
        try {
            WalletRewardActivity a = Robolectric.buildActivity(WalletRewardActivity.class).setup().get();
            String shown = ((TextView) a.findViewById(R.id.tv_wallet_reward_balance)).getText().toString();
            // Only containment is checked, so any text around "37", such as a currency sign or
            // decimals, still passes.
            assertTrue(shown, shown.contains("37"));
        } finally {
            prefs.putString("wallet_reward_balance", before == null ? "0" : before);
        }
    }

    @Test
    public void recommendOpensTheInstalledWallet() {
        // Registers a launcher activity for the package, so a launcher-intent lookup restricted to
        // that package resolves to the given component.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.launch.wallet");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.launch.wallet";
        ri.activityInfo.name = "com.launch.wallet.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, ri);
        WalletRecommendActivity a = Robolectric.buildActivity(WalletRecommendActivity.class).setup().get();
        app.util2.AppUtils.isFastClick(500L, 0);
        a.findViewById(R.id.btn_open_wallet).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.launch.wallet", started.getComponent().getPackageName());
    }

    @Test
    public void backupInstructionsListTheSevenSteps() {
        WalletBackupInstructionsActivity a = Robolectric.buildActivity(WalletBackupInstructionsActivity.class).setup().get();
        // Idles the main looper so work posted during setup runs before the adapter's count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ((ListView) a.findViewById(R.id.lv_point_instructions)).getAdapter().getCount());
    }

    @Test
    public void aWalletAppAlreadyDownloadedOpensInTheInstaller() throws Exception {
        com.renvenix.x431pro.activity.HomeTilesTest.freshFileProvider();
        java.io.File apk = new java.io.File(app.util2.PathUtils.getDownloadDir(), "wallet.apk");
        // The file only has to exist in the download directory under the name that ends the
        // server's url; the test expects the fragment to open it instead of downloading.
        java.nio.file.Files.write(apk.toPath(), new byte[]{'P', 'K'});
        WalletBackupInstructionsActivity a = Robolectric.buildActivity(WalletBackupInstructionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up in the container the activity hosts it in, then handed the
        // server's answer directly through onSuccess with request code 1020, with no network call.
        WalletBackupInstructionsFragment f = (WalletBackupInstructionsFragment) a.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        f.onSuccess(1020, new com.google.gson.Gson().fromJson("{\"code\":0,\"data\":{\"url\":\"http://wallet.example/app/wallet.apk\"}}",
                core.common.app.module.version.model.VisionInfo.class)); // the server's answer: where the wallet app is
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_VIEW is the intent used to hand the downloaded file to the installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        com.renvenix.x431pro.activity.HomeTilesTest.leaveTheApp(a, install);
    }

    @Test
    public void webReportShowsTheReportAddress() {
        // "urlkey" carries the address and "title" the heading; the fragment is expected to keep
        // the address unchanged.
        Intent i = new Intent().putExtra("urlkey", "http://report.example/r/1").putExtra("title", "Complex");
        WebReportActivity a = Robolectric.buildActivity(WebReportActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebRemoteDiagReportFragment f = (WebRemoteDiagReportFragment) a.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertEquals("http://report.example/r/1", f.getUrl());
    }
}
