/*
 * Holds one account's fields as public members, each with a getter. Setters exist only for
 * endTime, mainName, nick_name and type; the other fields change only by writing them directly. On
 * a new object endTime and type read 0 and isValid returns false until something sets them.
 */
package app.core.pro.feature.account.model;


public class UserInfo {
    public long endTime;
    public String id;
    public String mainName;
    public String mobile;
    public String nick_name;
    /** "1" male, "0" female, as the account service keeps it. */
    public String sex;
    public String subCc;
    public String subName;
    public int type;
    public String user_id;
    public String user_name;
    public boolean valid;



    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getMainName() {
        return mainName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getSubCc() {
        return subCc;
    }

    public String getSubName() {
        return subName;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isValid() {
        return valid;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
