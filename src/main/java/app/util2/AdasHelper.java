package app.util2;


public class AdasHelper {
    public static int adasType;
    public static int currentAdasType;
    public static int deviceType;

    public static class Callback {
    }


    public static int getAdasType() {
        return adasType;
    }

    public static int getCurrentAdasType() {
        return currentAdasType;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static void setAdasType(int value) {
        adasType = value;
    }
}
