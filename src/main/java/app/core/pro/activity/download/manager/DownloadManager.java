package app.core.pro.activity.download.manager;

public class DownloadManager {
}
