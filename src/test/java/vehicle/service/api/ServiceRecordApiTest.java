package vehicle.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;
import vehicle.service.model.ServiceRecordModel;
import vehicle.service.model.VehicleOperationModel;

/** The OE partner's service records of a vehicle: without the partner signed in the service refuses, and the
 * refusal comes back as its status, with nothing allowed. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordApiTest {

    @Test
    public void withoutThePartnersSignInEveryRecordRequestIsRefused() throws Exception {
        AppServer.start();
        ServiceRecordApi api = new ServiceRecordApi(RuntimeEnvironment.getApplication());
        VehicleOperationModel operations = api.getVehicleOperation("WVWZZZ1KZAW000001");
        assertEquals(401, operations.getCode());
        assertFalse(operations.isCreate_service_record());

        ServiceRecordModel record = new ServiceRecordModel();
        record.setVin("WVWZZZ1KZAW000001");
        record.setMileage("120000");
        assertEquals(401, api.createServiceRecord(record).getCode());
        assertEquals(401, api.createServiceRecordHistoryRequest("WVWZZZ1KZAW000001").getCode());
    }
}
