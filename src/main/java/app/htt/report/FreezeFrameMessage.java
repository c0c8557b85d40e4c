/*
 * Report message carrying a list of freeze frame entries on top of the base message fields. Its
 * toString prints only that list; none of the inherited fields appear in it.
 */
package app.htt.report;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;

import java.util.List;

public class FreezeFrameMessage extends BaseMessage {
    private List<EP_FreezeBean> freeze_frame_data; // 冻结帧列表

    public List<EP_FreezeBean> getFreeze_frame_data() {
        return freeze_frame_data;
    }

    public void setFreeze_frame_data(List<EP_FreezeBean> freeze_frame_data) {
        this.freeze_frame_data = freeze_frame_data;
    }

    @Override
    public String toString() {
        return "SocketSendFreezeInfo{" +
                "freeze_frame_data=" + freeze_frame_data +
                '}';
    }

}
