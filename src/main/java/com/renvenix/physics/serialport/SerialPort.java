package com.renvenix.physics.serialport;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The serial port that links an HTT board to its diagnostic device (VCI). The device node is
 * opened as a plain file; its path can be set with the system property htt.serial.device.
 */
public class SerialPort {
    public static final String DEFAULT_DEVICE = "/dev/ttyS1";

    /**
     * Checks that the diagnostic serial port can be opened for reading and writing: 0 when it can,
     * -1 when the device node is missing, -2 when it may not be read or written, -3 when opening it
     * failed.
     */
    public static int httDiagnoseSerialPortCheck() {
        File device = new File(System.getProperty("htt.serial.device", DEFAULT_DEVICE));
        if (!device.exists()) {
            return -1;
        }
        if (!device.canRead() || !device.canWrite()) {
            return -2;
        }
        try (RandomAccessFile port = new RandomAccessFile(device, "rw")) {
            return 0;
        } catch (IOException e) {
            return -3;
        }
    }
}
