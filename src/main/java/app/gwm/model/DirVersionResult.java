package app.gwm.model;

/**
 * Answer of getDirVerson: the version of the configuration file directory.
 */
public class DirVersionResult extends BaseResponse {
    private String dirVersion;

    public String getDirVersion() {
        return dirVersion;
    }

    public void setDirVersion(String dirVersion) {
        this.dirVersion = dirVersion;
    }
}
