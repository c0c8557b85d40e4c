/*
 * Report message carrying a list of fault codes on top of the base message fields. Its toString
 * prints only the fault code list, with no inherited field in it.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.List;

public class FaultCodeMessage extends BaseMessage {

    private List<BasicFaultCodeBean> faultcodeInfo; // 故障码列表

    public List<BasicFaultCodeBean> getFaultcodeInfo() {
        return faultcodeInfo;
    }

    public void setFaultcodeInfo(List<BasicFaultCodeBean> faultcodeInfo) {
        this.faultcodeInfo = faultcodeInfo;
    }

    @Override
    public String toString() {
        return "SocketSendVehicleInfo{" +
                "faultcodeInfo=" + faultcodeInfo +
                '}';
    }
}
