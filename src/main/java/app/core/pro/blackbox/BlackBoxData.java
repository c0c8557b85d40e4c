package app.core.pro.blackbox;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.List;

/**
 * What the flight-recorder screens share while the recorder is in use: whether it is linked and its serial
 * number, whether the history page is open, the segments read from it by the last sync (each a list of
 * frames, each frame a list of values) with the VIN it recorded, and the frames of the log that is opened
 * for the stream pages.
 */
public class BlackBoxData {
    public static volatile boolean isConnected;
    public static volatile boolean isHistoryPageOpen;
    public static String serialNumber;
    public static String vin;
    public static List<List<DsBean>> dataStreams;
    public static List<List<List<DsBean>>> segmentDataStreams;
}
