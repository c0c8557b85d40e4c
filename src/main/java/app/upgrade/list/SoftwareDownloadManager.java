package app.upgrade.list;

public class SoftwareDownloadManager {
}
