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

    /*FILL*/ public void download(String arg0, String arg1, DownloadListener arg2) {
        // downloader.download(downloadUrl, filePath,
    }
}
