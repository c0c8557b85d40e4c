/*
 * Tests ServerApi.callSoap and several SOAP clients against the local AppServer. startServer adds
 * a route that reads the recordIds element from the request envelope and answers with a
 * deleteRecordsResponse whose data is the number of ids. The first test checks that callSoap sent
 * the method and property and parsed code, msg and data into a DeleteRecordsResult. The other
 * tests read menus, newest messages and fault-code guides for fixed serial numbers, and expect an
 * empty or null result for an unknown serial or code.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.message.model.ChannelParams;
import app.message.push.MessagePushClient;
import app.repair.remote.RemoteRepairService;
import app.tool.pro.module.vehicle.model.HotPicturesResult;
import lib.base.diag.module.menu.bean.CommercialCarMenuResult;
import standin.server.AppServer;

/** A SOAP call of ServerApi goes over HTTP to a service host of the code and its answer becomes the bean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServerApiSoapTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        // a service that deletes the records it is sent and says how many
        AppServer.ROUTES.put("/services/testRecordService", request -> {
            String envelope = new String(request.body, StandardCharsets.UTF_8);
            Matcher ids = Pattern.compile("<recordIds>([^<]*)</recordIds>").matcher(envelope);
            // Counts the comma-separated ids, so "7,8,9" gives 3. It gives -1 when there is no
            // recordIds element or the envelope lacks the method name, so a badly built request
            // fails the data check.
            int count = ids.find() && envelope.contains("deleteRecords") ? ids.group(1).split(",").length : -1;
            // The response namespace matches the one the request below is built with.
            String answer = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<s:Body><ns:deleteRecordsResponse xmlns:ns=\"http://service.example/\"><return>"
                    + "<code>0</code><msg>deleted</msg><data>" + count + "</data>"
                    + "</return></ns:deleteRecordsResponse></s:Body></s:Envelope>";
            return new AppServer.Response(200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        });
    }

    @Test
    public void soapCallSendsTheRequestAndReadsTheAnswer() throws Exception {
        // The method name and namespace must match what the route checks, or the count comes back
        // as -1.
        SoapObject rpc = new SoapObject("http://service.example/", "deleteRecords");
        PropertyInfo ids = new PropertyInfo();
        ids.setName("recordIds");
        ids.setValue("7,8,9");
        rpc.addProperty(ids);

        DeleteRecordsResult result = new ServerApi(RuntimeEnvironment.getApplication())
                .callSoap("http://mycar.diag.example/services/testRecordService?wsdl", rpc, null);

        // Passing the result as the message shows its contents when the call fails.
        assertTrue(String.valueOf(result), result.isSuccess());
        assertEquals("deleted", result.getMsg());
        // Compared as text, so the check holds whether data is held as a number or as a string.
        assertEquals("3", String.valueOf(result.getData()));
    }

    /** The menu service's special functions and new energy menu of a serial number, lists of one included; an
     * unknown serial has none. */
    @Test
    public void vehicleMenusOfTheSerialNumberAreRead() throws Exception {
        RemoteRepairService service = new RemoteRepairService(RuntimeEnvironment.getApplication());
        // Three serials are checked: one with two functions, one whose first function has a known
        // name, and one with none, which must give an empty list rather than null.
        HotPicturesResult functions = service.getHDResetFunc("985690001234", "en", "en");
        assertEquals(2, functions.getHotPictures().size());
        assertEquals("985690001234", functions.getHotPictures().get(0).getSerialNo());
        assertEquals("BENZ", functions.getHotPictures().get(1).getVirtualDiagSofts().get(0).getVirSoftPackageId());
        assertEquals("Brake bleeding", service.getHDResetFunc("989290005678", "en", "en").getHotPictures().get(0).getFunctionName());
        assertTrue(service.getHDResetFunc("980000000000", "en", "en").getHotPictures().isEmpty());

        // For this serial, two menus are expected, each carrying nested second-level entries or
        // virtual soft ids.
        CommercialCarMenuResult menu = service.queryNewEnergyMenu("985690001234", "en", 1, "", "en");
        assertEquals(2, menu.getCommerCarMenus().size());
        assertEquals("Charger", menu.getCommerCarMenus().get(0).getCarSecondMenus().get(1).getName());
        assertEquals("VD3003", menu.getCommerCarMenus().get(1).getVirtualDiagSofts().get(0).getVirtualId());
        assertTrue(service.queryNewEnergyMenu("980000000000", "en", 1, "", "en").getCommerCarMenus().isEmpty());
    }

    /** The message service's newest message of each serial number asked; an unknown serial has none. */
    @Test
    public void latestMessagesOfTheSerialNumbersAreRead() throws Exception {
        MessagePushClient client = new MessagePushClient(RuntimeEnvironment.getApplication());
        // Asks for two serials in one comma-separated request and expects one message back for
        // each.
        ChannelParams latest = client.getLatestMessages("985690001234,989290005678", "en");
        assertEquals(2, latest.getSysAppMessageDtoList().size());
        assertEquals("m-102", latest.getSysAppMessageDtoList().get(0).getAppMsgId());
        assertEquals("m-201", latest.getSysAppMessageDtoList().get(1).getAppMsgId());
        ChannelParams none = client.getLatestMessages("980000000000", "en");
        // An unknown serial may come back with a null list or an empty one; either passes, as long
        // as the call succeeds.
        assertTrue(none.isSuccess() && (none.getSysAppMessageDtoList() == null || none.getSysAppMessageDtoList().isEmpty()));
    }

    /** The repair guide of a fault code; a code without one gets no guide. */
    @Test
    public void theGuideOfAFaultCodeIsRead() throws Exception {
        RemoteRepairService service = new RemoteRepairService(RuntimeEnvironment.getApplication());
        assertEquals(1001, service.getDtcGuide("1", "P0300").getData().getDtcId());
        assertTrue(service.getDtcGuide("2", "C0035").getData().getContent().contains("front left"));
        // A code without a guide gives a response whose data is null.
        assertEquals(null, service.getDtcGuide("1", "P9999").getData());
    }
}
