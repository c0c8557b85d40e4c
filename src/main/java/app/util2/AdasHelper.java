package app.util2;


/*GEN*/
public class AdasHelper {
    public static int adasType;
    public static String currentAdasType;
    public static int deviceType;

    public static class Callback {
    }

    // TYPE? getCurrentAdasType  ['return adasType != -1 ? adasType : AdasHelper.getCurrentAdasType();']

    public static int getAdasType() {
        return adasType;
    }

    public static String getCurrentAdasType() {
        return currentAdasType;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static void setAdasType(int value) {
        adasType = value;
    }
}
