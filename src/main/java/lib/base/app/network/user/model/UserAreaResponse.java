package lib.base.app.network.user.model;

import app.api.BaseResponse;
import app.user.bean.ChatHistory;

/** Answer of the user's saved area request: country, province and city of the account. */
public class UserAreaResponse extends BaseResponse {
    private ChatHistory data;

    public ChatHistory getData() { return data; }
    public void setData(ChatHistory data) { this.data = data; }
}
