/*
 * Gson fills this from the list answer of DataLogService.getDataLogList; data holds the count and
 * the items of one page.
 */
package core.base.client.module.datalog.model;

import java.util.List;

import app.api.BaseResponse;
import app.model.bean.DataLogItem;

/** One page of the data collection files uploaded from a connector. */
public class DataLogResponse extends BaseResponse {
    private DataLogPage data;

    public DataLogPage getData() { return data; }
    public void setData(DataLogPage data) { this.data = data; }

    /**
     * Gson fills both fields by name; list stays null when the answer has no list.
     */
    public static class DataLogPage {
        private int count;
        private List<DataLogItem> list;

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public List<DataLogItem> getList() { return list; }
        public void setList(List<DataLogItem> list) { this.list = list; }
    }
}
