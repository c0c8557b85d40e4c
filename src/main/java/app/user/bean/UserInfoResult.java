package app.user.bean;

import app.api.BaseResponse;

/** The signed-in user's details as the user service answers them (code 0 with the user under "data"). */
public class UserInfoResult extends BaseResponse {
    private ChatHistory data;

    public ChatHistory getData() {
        return data;
    }

    public void setData(ChatHistory data) {
        this.data = data;
    }
}
