package base.kit.app.model.playback.bean;

import java.io.Serializable;
import java.util.Date;

/** A report or playback file in a local folder: its name, when it was saved and its path. */
public class LocalReportItem implements Serializable {
    private String reportName;
    private Date reportTime;
    private String path;

    public String getReportName() { return reportName; }
    public void setReportName(String reportName) { this.reportName = reportName; }
    public Date getReportTime() { return reportTime; }
    public void setReportTime(Date reportTime) { this.reportTime = reportTime; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
