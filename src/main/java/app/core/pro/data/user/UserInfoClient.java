package app.core.pro.data.user;

public class UserInfoClient {
}
