package com.renvenix.x431pro.module.cloud.model;

/**
 * One diagnosis report as it is uploaded to the cloud: DataStreamManager builds the list of them
 * from a finished diagnosis, and the report uploaders send or save it.
 */
public class CloudData {
    /** The kind of report data ("D" for the data of a diagnosis with its system records). */
    public String dataType;
    /** 1 once the diagnosis marks the report to be uploaded with its session. */
    public int uploadState;
    /** The report data itself: the JSON of the vehicle and its diagnosis. */
    public String content;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
