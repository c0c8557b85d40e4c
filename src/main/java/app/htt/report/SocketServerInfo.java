/*
 * Plain holder for a socket server's address, port, service name and service type, with no checks
 * on any value.
 */
package app.htt.report;

/**
 * Socket 服务器信息
 */
public class SocketServerInfo {
	private String ip;
	private int port;
	private String serviceName;
	private int serviceType;

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setIp(String mIp) {
		this.ip = mIp;
	}

	public void setPort(int mPort) {
		this.port = mPort;
	}

	public void setServiceName(String mServiceName) {
		this.serviceName = mServiceName;
	}

	public void setServiceType(int mServiceType) {
		this.serviceType = mServiceType;
	}

	@Override
	public String toString() {
		// serviceType is printed before serviceName, the reverse of field order, and only the two
		// string values are quoted.
		return "SocketSeverInfo{" +
				"ip='" + ip + '\'' +
				", port=" + port +
				", serviceType=" + serviceType +
				", serviceName='" + serviceName + '\'' +
				'}';
	}
}
