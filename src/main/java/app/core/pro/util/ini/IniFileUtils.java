package app.core.pro.util.ini;


/*GEN*/
public class IniFileUtils {


    /*FILL*/ public static void writeValue(String arg0, String arg1, String arg2, String arg3) {
        // IniFileUtils.writeValue(iniFileName, "SOFT_NAME", "MAKE",
    }
}
