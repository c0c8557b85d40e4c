/*
 * Checks that DeviceUtils reads a connector's hardware info from a key=value file inside a folder
 * named after its serial under a given root, and returns null when that folder is missing.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.device.model.DpuHardwareInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;

public class DeviceUtilsTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void connectorHardwareComesFromItsFolderAndIsNullWithoutOne() throws Exception {
        // The folder name is the serial that getDPUHardwareInfo is asked for.
        File dir = root.newFolder("98765432100");
        try (FileWriter out = new FileWriter(new File(dir, DeviceUtils.DPU_HARDWARE_FILE))) {
            out.write("hardwareId=HW-42\npcbVersion=3.1\n");
        }
        DpuHardwareInfo info = DeviceUtils.getInstance().getDPUHardwareInfo("98765432100", root.getRoot().getPath());
        assertEquals("HW-42", info.getHardwareId());
        assertEquals("3.1", info.getPcbVersion());
        // A key absent from the file reads as an empty string, not null.
        assertEquals("", info.getSnKey());
        assertNull(DeviceUtils.getInstance().getDPUHardwareInfo("11111111111", root.getRoot().getPath()));
    }
}
