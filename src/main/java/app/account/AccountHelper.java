package app.account;

public class AccountHelper {
}
