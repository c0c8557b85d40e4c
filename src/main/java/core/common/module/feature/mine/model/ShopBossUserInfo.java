package core.common.module.feature.mine.model;

import java.io.Serializable;

/** The shop administrator account bound to this user. */
public class ShopBossUserInfo implements Serializable {
    private String user_name;

    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
}
