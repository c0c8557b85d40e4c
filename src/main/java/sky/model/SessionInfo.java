/*
 * Session data inside a LoginResponse: the token pair, the device identity and the record times,
 * all kept as strings with plain get/set pairs. SkyApi.refreshToken accepts a refresh-token string
 * and answers with a new LoginResponse.
 */
package sky.model;

import app.api.SerializableBean;

public class SessionInfo extends SerializableBean {
    /**
     * A string id, unlike the int ids used by the vehicle models.
     */
    private String id;
    /**
     * Record times stay as unparsed strings; nothing here converts or compares them.
     */
    private String createTime;
    private String updateTime;
    private String serviceProviderId;
    private String deviceId;
    private String mac;
    /**
     * A credential; SkyApi keeps the bodies that carry it out of its logs, so it should not be
     * added to any log line.
     */
    private String token;
    private String refreshToken;

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getToken() {
        return token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
