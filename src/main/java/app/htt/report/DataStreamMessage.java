/*
 * Report message carrying a list of real-time data stream entries on top of the base message
 * fields. Its toString prints only that list, not the inherited fields.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;

import java.util.List;

public class DataStreamMessage extends BaseMessage {

    private List<EP_DataStreamBean> datastreamInfo; // 实时数据流列表

    public List<EP_DataStreamBean> getDatastreamInfo() {
        return datastreamInfo;
    }

    public void setDatastreamInfo(List<EP_DataStreamBean> datastreamInfo) {
        this.datastreamInfo = datastreamInfo;
    }

    @Override
    public String toString() {
        return "SocketSendRealTimeDataStreamInfo{" +
                "datastreamInfo=" + datastreamInfo +
                '}';
    }

}
