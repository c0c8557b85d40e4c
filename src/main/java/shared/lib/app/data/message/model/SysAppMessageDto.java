package shared.lib.app.data.message.model;

import java.io.Serializable;

/** A message the server pushed to the app: its id (its page shows the full text), title and time. */
public class SysAppMessageDto implements Serializable {
    private String appMsgId;
    private String messageTitle;
    private String createTime;

    public String getAppMsgId() { return appMsgId; }
    public void setAppMsgId(String appMsgId) { this.appMsgId = appMsgId; }
    public String getMessageTitle() { return messageTitle; }
    public void setMessageTitle(String messageTitle) { this.messageTitle = messageTitle; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
