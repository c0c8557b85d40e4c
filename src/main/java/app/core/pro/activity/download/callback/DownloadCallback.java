package app.core.pro.activity.download.callback;

public interface DownloadCallback {
}
