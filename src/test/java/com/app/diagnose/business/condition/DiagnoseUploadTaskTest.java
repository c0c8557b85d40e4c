/*
 * Checks DiagnoseUploadTask.processBean for a condition query that finds nothing and for two saves
 * of the same file. The task reports through DiagnoseViewCallback, which a dynamic proxy
 * implements: it records the bytes of each onRawData call in sent and returns null for every call.
 * Each task is built after the vehicle's package id is put into the DiagnoseSession singleton, and
 * the saved copies are read back from the record folder for that id.
 */
package com.app.diagnose.business.condition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import app.ui.listener.DiagnoseViewCallback;

@RunWith(RobolectricTestRunner.class)
public class DiagnoseUploadTaskTest {
    /**
     * Filled by the proxy during one test; JUnit makes a new test instance for each test, so it
     * starts empty.
     */
    private final List<byte[]> sent = new ArrayList<byte[]>();

    private DiagnoseUploadTask task(String packageId) {
        VehicleInfo2 vehicle = new VehicleInfo2();
        vehicle.setPackageId(packageId);
        // The session is a shared singleton, so the vehicle is set there before the task is built.
        DiagnoseSession.getInstance().vehicleInfo = vehicle;
        Context context = RuntimeEnvironment.getApplication();
        return new DiagnoseUploadTask(context, (DiagnoseViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DiagnoseViewCallback.class}, (proxy, method, args) -> {
                    // Only onRawData is recorded; its second argument holds the bytes sent back.
                    if (method.getName().equals("onRawData")) {
                        sent.add((byte[]) args[1]);
                    }
                    return null;
                }));
    }

    /**
     * Builds a one-item condition list whose sn is 1 and whose strDefault is the given value.
     */
    private static ArrayList<BasicConditionBean> conditions(String value) {
        BasicConditionBean condition = new BasicConditionBean();
        condition.sn = 1;
        condition.strDefault = value;
        ArrayList<BasicConditionBean> list = new ArrayList<BasicConditionBean>();
        list.add(condition);
        return list;
    }

    @Test
    public void aQueryFoundNeitherLocallyNorOnlineIsAnsweredEmpty() {
        BasicSaveAndQueryWithConditionBean bean = new BasicSaveAndQueryWithConditionBean();
        bean.subType = 2;
        bean.functionType = 7;
        bean.arrCondition = conditions("A");
        // The online condition list is present but empty.
        bean.arrOnlineCondition = new ArrayList<BasicConditionBean>();
        task("QUERY_NONE").processBean(bean);
        assertEquals(1, sent.size());
        // Exactly one answer goes back, and its bytes must equal this array.
        assertArrayEquals(new byte[]{0, 0, 1, 0, 0}, sent.get(0));
    }

    @Test
    public void twoSavesOfTheSameFileInOneSecondKeepBothCopies() throws Exception {
        // The temp file is the source; its content is rewritten between the two saves so the two
        // copies can be told apart.
        File source = File.createTempFile("log", ".txt");
        BasicSaveAndQueryWithConditionBean bean = new BasicSaveAndQueryWithConditionBean();
        bean.subType = 1;
        bean.dataType = 2;
        bean.dataInfo = source.getPath();
        bean.arrCondition = conditions("A");
        Files.write(source.toPath(), "first".getBytes("UTF-8"));
        task("SAVE_TWICE").processBean(bean);
        Files.write(source.toPath(), "second".getBytes("UTF-8"));
        // Both saves run within the same second, so the copies need different names or the second
        // would replace the first.
        task("SAVE_TWICE").processBean(bean);

        List<String> kept = new ArrayList<String>();
        // Every file in the record folder for the package id is read back.
        for (File copy : new File(RecordStore.getRecordDir("SAVE_TWICE", true)).listFiles()) {
            kept.add(new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        }
        // listFiles gives no set order, so the contents are sorted before comparing.
        Collections.sort(kept);
        assertEquals(Arrays.asList("first", "second"), kept);
    }
}
