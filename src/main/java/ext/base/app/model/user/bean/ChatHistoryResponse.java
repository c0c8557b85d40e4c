package ext.base.app.model.user.bean;

import app.api.BaseResponse;
import app.user.bean.ChatHistory;

/** Answer of the user information request: the user's details (e-mail and whether it is bound, area). */
public class ChatHistoryResponse extends BaseResponse {
    private ChatHistory data;

    public ChatHistory getData() { return data; }
    public void setData(ChatHistory data) { this.data = data; }
}
