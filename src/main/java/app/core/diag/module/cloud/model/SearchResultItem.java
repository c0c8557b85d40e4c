package app.core.diag.module.cloud.model;

import java.io.Serializable;

/** One document found by the document server's search: its id (for the download link) and name. */
public class SearchResultItem implements Serializable {
    public String id;
    public String filename;

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }
}
