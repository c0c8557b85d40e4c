package app.hardware;

/**
 * The versions a TPMS tool reports: its boot loader and its downloaded (application) software.
 */
public class TpmsInfo {
    public String bootVersion;
    public String downloadVersion;

    public String getBootVersion() { return bootVersion; }
    public String getDownloadVersion() { return downloadVersion; }
}
