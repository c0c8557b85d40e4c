package device;


/*GEN*/
public class TpmsCache {


    /*FILL*/ public void getBootVersion(String arg0) {
        // String bootVersion = cache.getBootVersion(serialNo);
    }

    /*FILL*/ public void getDownloadVersion(String arg0) {
        // String downloadVersion = cache.getDownloadVersion(serialNo);
    }
}
