/*
 * Report message carrying a list of readiness state entries on top of the base message fields. Its
 * toString prints only that list, with no base field in it.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;

import java.util.List;

public class ReadyStateMessage extends BaseMessage {

    private List<AbbreviationBean> readyStateInfo; // 就绪状态

    public List<AbbreviationBean> getReadyStateInfo() {
        return readyStateInfo;
    }

    public void setReadyStateInfo(List<AbbreviationBean> readyStateInfo) {
        this.readyStateInfo = readyStateInfo;
    }

    @Override
    public String toString() {
        return "SocketSendReadyStateInfo{" +
                "readyStateInfo=" + readyStateInfo +
                '}';
    }
}
