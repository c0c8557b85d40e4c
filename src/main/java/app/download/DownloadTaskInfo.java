/*
 * Serializable holder for one download task: the diagnose system item, its download parameters,
 * the target file path, a final index and the HTTP headers. It has plain getters and setters with
 * no checks; finalIndex is 0 and the other fields are null until they are set.
 */
package app.download;

import app.api.SerializableBean;
import app.core.main.module.system.model.DiagnoseSystemItem;
import app.http.handler.DownloadParam;

import org.apache.http.Header;

public class DownloadTaskInfo extends SerializableBean {
    private DiagnoseSystemItem bean;
    private DownloadParam downloadParam;
    private String filePath;
    private int finalIndex ;
    /**
     * Apache HTTP Header array; kept as given, and null until setHeaders is called.
     */
    private Header[] headers;

    public DiagnoseSystemItem getBean() {
        return bean;
    }

    public DownloadParam getDownloadParam() {
        return downloadParam;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFinalIndex() {
        return finalIndex;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setBean(DiagnoseSystemItem bean) {
        this.bean = bean;
    }

    public void setDownloadParam(DownloadParam downloadParam) {
        this.downloadParam = downloadParam;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinalIndex(int finalIndex) {
        this.finalIndex = finalIndex;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }
}
