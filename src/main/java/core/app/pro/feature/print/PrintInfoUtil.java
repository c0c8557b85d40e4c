package core.app.pro.feature.print;

import app.printinfo.PrintInfoConfig;

/**
 * The print-information step of registration, under the name the register screen asks by.
 */
public class PrintInfoUtil {
    public static boolean needsPrintInfo() {
        return PrintInfoConfig.isPrintInfoRequired();
    }
}
