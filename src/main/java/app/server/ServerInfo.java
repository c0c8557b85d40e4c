package app.server;

/**
 * One server that the device can connect through: its name and the measured round-trip time of
 * the latest and the previous speed test, in ms (0 when not measured).
 */
public class ServerInfo {
    public String name;
    public long speed;
    public long lastSpeed;

    public ServerInfo(String name) {
        this.name = name;
    }
}
