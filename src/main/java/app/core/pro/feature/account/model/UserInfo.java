package app.core.pro.feature.account.model;

public class UserInfo {
}
