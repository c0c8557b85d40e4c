package app.config;

import com.launch.adlibrary.nativ.NativeADDataRef;

import java.util.ArrayList;

/**
 * The native ads fetched for this process, shown as the title bar's scrolling tips.
 */
public class AdCache {
    public static ArrayList<NativeADDataRef> adList = null;
}
