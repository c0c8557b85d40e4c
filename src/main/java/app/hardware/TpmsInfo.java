package app.hardware;

public class TpmsInfo {
}
