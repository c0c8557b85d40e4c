package app.core.diag.module.cloud.model;

import java.io.Serializable;
import java.util.List;

/** The document server's answer to a search: the documents found. Cached as it is, so Serializable. */
public class SearchResponse implements Serializable {
    public List<SearchResultItem> results;

    public List<SearchResultItem> getResults() {
        return results;
    }
}
