package device;


/*GEN*/
public class TpmsCache {


    /*FILL*/ public String getBootVersion(String arg0) {
        // String bootVersion = cache.getBootVersion(serialNo);
    }

    /*FILL*/ public String getDownloadVersion(String arg0) {
        // String downloadVersion = cache.getDownloadVersion(serialNo);
    }
}
