package app.history.bean;

public class UserRecord {
}
