package app.adas.model;

/**
 * The diagnose server a remote session runs through, as the remote host lookup answers it.
 */
public class SoftwareRecordDao {
    private String ip = "";
    private int port;
    private String domain = "";

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
