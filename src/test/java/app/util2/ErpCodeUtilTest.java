/*
 * Saves ERP codes per serial through ErpCodeUtil and checks reading them back and classifying
 * serials by their code.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431pro.activity.GDApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErpCodeUtilTest {
  @Test
  public void codeIsReadBackFromTheSerialsFileOnlyForThatSerial() {
    ErpCodeUtil.saveErpCode("98765", "301181158");
    PreferenceHelper prefs = PreferenceHelper.getInstance(GDApplication.getAppContext());
    // Emptying the erp_code preference does not lose the code, so readErpCode must find it
    // elsewhere than in that preference.
    prefs.putString("erp_code98765", "");
    assertEquals("301181158", ErpCodeUtil.readErpCode("98765"));
    // The type checks that take no argument use the serial saved under serialNo.
    prefs.putString("serialNo", "98765");
    assertTrue(ErpCodeUtil.isSavedSerialTypeA());
    assertFalse(ErpCodeUtil.isSavedSerialTypeB());

    ErpCodeUtil.saveErpCode("11111", "301181136");
    assertTrue(ErpCodeUtil.isTypeB("11111"));
    // A serial that was never saved has no code and reads as null.
    assertNull(ErpCodeUtil.readErpCode("22222"));
    assertFalse(ErpCodeUtil.isErpCodeAllowed("11111"));
  }
}
