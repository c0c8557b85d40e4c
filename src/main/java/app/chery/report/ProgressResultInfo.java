package app.chery.report;

/**
 * Answer of the xml-address request: the name of the vehicle's factory profile file on the
 * server (downloaded next).
 */
public class ProgressResultInfo extends BaseResponse {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
