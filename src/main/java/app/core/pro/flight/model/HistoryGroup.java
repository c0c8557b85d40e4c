package app.core.pro.flight.model;

import java.util.ArrayList;
import java.util.List;

/** The saved recorder logs of one day, under that day's title. */
public class HistoryGroup {
    public final String title;
    public final List<HistoryItem> items = new ArrayList<HistoryItem>();

    public HistoryGroup(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<HistoryItem> getItems() {
        return items;
    }
}
