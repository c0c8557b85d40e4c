/*
 * Holds the body of the reward list response. Its data field carries one page whose list holds
 * that page's reward records.
 */
package app.suite.main.activity.about.model;

import java.util.List;

import app.api.BaseResponse;
import app.mine.reward.RewardItem;

/** Answer of the reward list request: one page of records and the total count. */
public class RewardListResult extends BaseResponse {
    private RewardPage data;

    public RewardPage getData() { return data; }
    public void setData(RewardPage data) { this.data = data; }

    public static class RewardPage {
        /**
         * The total record count arrives as text and is not parsed here.
         */
        private String count;
        private List<RewardItem> list;

        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public List<RewardItem> getList() { return list; }
        public void setList(List<RewardItem> list) { this.list = list; }
    }
}
