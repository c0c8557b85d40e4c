/*
 * Report message carrying a list of IupRBean rows plus two integer counts, obd_Count and
 * fireCount, on top of the base message fields. Its toString prints these three values only,
 * without the inherited fields.
 */
package app.htt.report;

import java.util.List;

public class IuprMessage extends BaseMessage {

    private int obd_Count;
    private int fireCount;
    private List<IuprBean> iupr_data;

    public int getFireCount() {
        return fireCount;
    }

    public List<IuprBean> getIupr_data() {
        return iupr_data;
    }

    public int getObd_Count() {
        return obd_Count;
    }

    public void setFireCount(int fireCount) {
        this.fireCount = fireCount;
    }

    public void setIupr_data(List<IuprBean> iupr_data) {
        this.iupr_data = iupr_data;
    }

    public void setObd_Count(int obd_Count) {
        this.obd_Count = obd_Count;
    }

    @Override
    public String toString() {
        return "SocketSendIUPRInfo_wanguo{" +
                "obd_Count=" + obd_Count +
                ", fireCount=" + fireCount +
                ", iupr_data=" + iupr_data +
                '}';
    }
}
