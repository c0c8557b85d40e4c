/*
 * Holds a channel's message filter: an int type code plus a list of FilterItem entries, stored as
 * given without checks or copying.
 */
package app.can.analyzer.filter;

import java.util.List;

public class CanFilter {

    public int filterType;

    public List<FilterItem> items;

    public List<FilterItem> getItems() {
        return items;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * One filter entry: an id and a value as strings, plus the CAN frame type it applies to.
     */
    public static class FilterItem {
        public String id;
        public String value;
        public CanSamplingType frameType;


        public CanSamplingType getFrameType() {
            return frameType;
        }

        public String getValue() {
            return value;
        }

        public String getId() {
            return id;
        }

        public void setFrameType(CanSamplingType frameType) {
            this.frameType = frameType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
