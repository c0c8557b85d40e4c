package app.user.bean;

public class UserInfoResult {
}
