package ext.core.pro.feature.account.bean;

public class UserAccountInfo {
}
