/*
 * Runs four Robolectric tests against the local AppServer, which is started once for the class.
 * They cover registering and signing in a new user, submitting and listing an order's invoice,
 * reading hire-purchase info and parsing TPMS version text. User names and order ids carry
 * System.nanoTime, so each run uses values that no earlier call has taken.
 */
package app.accountshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import app.core.main.module.hirepurchase.client.InstallmentClient;
import app.core.main.module.hirepurchase.model.InstallmentInfo;
import app.core.pro.logic.shop.dto.NormalBillInfo;
import app.core.pro.logic.shop.dto.NormalBillListResponse;
import app.core.pro.logic.shop.util.OrderUrlUtils;
import app.framework.pro.module.user.service.SubUserService;
import app.hardware.TpmsInfo;
import core.app.pro.module.user.model.LoginResult;
import device.parser.TpmsParser;
import standin.server.AppServer;

/** Registration and sign-in, an order's invoice, the hire-purchase check and the TPMS version text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountShopTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the three service tests send their requests to it.
        AppServer.start();
    }

    @Test
    public void registeredUserIsTakenAndSignsIn() throws Exception {
        SubUserService service = new SubUserService(RuntimeEnvironment.getApplication());
        // Unique for each run, so the first existence check must report 0.
        String name = "user" + System.nanoTime();
        assertEquals(0, service.checkUserExists(name).getData().getIs_exists());
        assertEquals(0, service.register("143", name, "", "", "", "1234", "secret12", "x431", name, "a@b.example",
                11, "", "", "", "", "", "", "", "").getCode());
        assertEquals(1, service.checkUserExists(name).getData().getIs_exists());
        // This second registration differs from the first only in an empty email, so the refusal
        // comes from the name already being taken.
        assertNotEquals(0, service.register("143", name, "", "", "", "1234", "secret12", "x431", name, "", 11,
                "", "", "", "", "", "", "", "").getCode());
        LoginResult login = service.login(name, "secret12");
        assertEquals(0, login.getCode());
        // A successful sign-in must hand back a non-empty token together with the user it belongs
        // to.
        assertFalse(login.getData().getToken().isEmpty());
        assertEquals(name, login.getData().getUser().getUser_name());
    }

    @Test
    public void submittedInvoiceIsListedForItsOrderOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The shop calls below run with a token already held in the app settings, as a signed-in
        // user would have.
        PreferenceHelper.getInstance(context).putString("token", "t0k3n");
        OrderUrlUtils shop = new OrderUrlUtils(context);
        String order = "order" + System.nanoTime();
        // The 1 passed here comes back below as the bill type, and "TAX-9" comes back as the tax
        // code.
        assertTrue(shop.submitNormalBill("985690001234", 1, "ACME", "software", order, "TAX-9").isSuccess());

        NormalBillListResponse bills = shop.getNormalBillList("985690001234", order);
        assertEquals(1, bills.getList().size());
        NormalBillInfo bill = bills.getList().get(0);
        assertEquals(1, bill.getBilltype());
        assertEquals("ACME", bill.getInvoicetitle());
        assertEquals("TAX-9", bill.getTaxCode());
        // Appending "x" gives an order with no invoice; the list must be empty rather than null,
        // since isEmpty is called on it.
        assertTrue(shop.getNormalBillList("985690001234", order + "x").getList().isEmpty());
    }

    @Test
    public void hirePurchaseStateIsNotGranted() {
        InstallmentInfo info = new InstallmentClient(RuntimeEnvironment.getApplication()).getInstallmentInfo("988290001234");
        // Any non-zero code passes, so the test only requires that the state is not granted.
        assertNotEquals(0, info.getCode());
    }

    @Test
    public void tpmsVersionsNeedBothEntries() {
        // Both the "=" and the " : " separators are accepted, and the spaces around the colon are
        // dropped from the value.
        TpmsInfo info = TpmsParser.parse("Boot=V1.02;Download : V3.10");
        assertEquals("V1.02", info.getBootVersion());
        assertEquals("V3.10", info.getDownloadVersion());
        // With one entry missing, or with no text at all, parse returns null instead of a
        // half-filled TpmsInfo.
        assertNull(TpmsParser.parse("Boot=V1.02"));
        assertNull(TpmsParser.parse(null));
    }
}
