package app.util2;


/*GEN*/
public class ApkDownloader {


    public static class DownloadCallback {
    }

    public static class DownloadListener {
    }

    /*FILL*/ public void cancel(boolean arg0) {
        // downloader.cancel(true);
    }
}
