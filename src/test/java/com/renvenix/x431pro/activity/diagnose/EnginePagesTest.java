package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.util2.AppUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.vci.VciStandin;

/** The pages that the functions of the stand-in package lead to, reached from the home screen and answered over the VCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EnginePagesTest extends DiagnosisRun {

  @Test
  public void aGridMenuSendsTheChosenFunctionToTheControlUnit() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      MenuGridListFragment grid = openFunction(2, 0, MenuGridListFragment.class);
      assertEquals(3, grid.gridView.getAdapter().getCount());
      assertEquals("Brake pad reset", grid.menuList.get(1).getTitle());
      waitFor(() -> grid.inputEnabled);
      AppUtils.isFastClick(0, -1); // the last tap (the menu's) was long ago
      grid.gridView.performItemClick(null, 1, 1);
      String text = answer();
      assertTrue(text, text.startsWith("answer 7101F002"));
    }
  }

  @Test
  public void theObfcmPageShowsTheValuesReadAndItsReadButtonReadsThemAgain() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      OBFCMDataFragment obfcm = openFunction(4, 1, OBFCMDataFragment.class);
      waitFor(() -> obfcm.listView != null && obfcm.listView.getAdapter() != null);
      assertEquals(2, obfcm.listView.getAdapter().getCount());
      assertEquals("Lifetime distance", obfcm.obfcmBean.getData().get(1).getName());
      String fuel = obfcm.obfcmBean.getData().get(0).getValue();
      assertTrue(Long.parseLong(fuel) >= 0);
      bottomButton(R.string.str_read);
      waitFor(() -> !fuel.equals(obfcm.obfcmBean.getData().get(0).getValue()));
    }
  }

  @Test
  public void theCodingPageShowsTheControlUnitsCodingAndWritesTheNewOne() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      VMEncodingFragment coding = openFunction(2, 2, VMEncodingFragment.class);
      waitFor(() -> coding.initEncodeText != null && coding.initEncodeText.getText().length() == 4);
      assertEquals(3, coding.bitsAdapter.getCount());
      coding.encodeEdit.setText("A5" + coding.initEncodeText.getText().subSequence(2, 4));
      bottomButton(R.string.common_confirm);
      String text = answer();
      assertTrue(text, text.startsWith("A5") && text.contains("answer 6E01A0A5"));
      back();
      nextPage(coding, MenuListFragment.class);
    }
  }

  @Test
  public void theTestReportListsTheSystemsWithTheirCodesAndTheMileageRead() throws Exception {
    try (VciStandin vci = new VciStandin(0)) {
      setUpTheDevice(vci.getPort());
      HaoMoReportShowFragment report = openFunction(6, 3, HaoMoReportShowFragment.class);
      waitFor(() -> report.testResultContainer != null);
      assertEquals(3, report.testResultContainer.getChildCount()); // Engine, ABS and Battery read fault codes
      assertTrue(report.reportInfo.getReportMeliageValue().matches("\\d+"));
    }
  }
}
