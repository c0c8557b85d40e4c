package app.mine.reward;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reward records of one month: the date of its first record and the records, each a
 * RewardItem. The list stays raw because the server's record type fills it.
 */
public class RewardGroup implements Serializable {
    public String date;
    public ArrayList rewardListBean;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public ArrayList getRewardListBean() { return rewardListBean; }
    public void setRewardListBean(ArrayList rewardListBean) { this.rewardListBean = rewardListBean; }

    /** the number of records in the group */
    public int getNum() {
        return rewardListBean == null ? 0 : rewardListBean.size();
    }
}
