package app.user.bean;

public class SyncUserPayload {
}
