package app.printinfo;

import com.renvenix.x431pro.activity.GDApplication;

import app.util2.NetworkUtils;

/**
 * Whether the product asks for the print information (the shop details on reports) as a
 * registration step: the "is_need_print_info" product feature.
 */
public class PrintInfoConfig {
    public static boolean isPrintInfoRequired() {
        return NetworkUtils.hasProductFeature(GDApplication.getAppContext(), "is_need_print_info");
    }
}
