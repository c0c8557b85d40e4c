package app.util2.db;

/**
 * A version of a vehicle software installed for a device: its number ("V10.50") and language.
 */
public class VersionRecord {
    private String versionNo;
    private String language;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
