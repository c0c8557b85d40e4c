/*
 * Lets SocketClient report a connection result or a user's server choice.
 */
package app.htt.report;

/**
 * 类描述：SocketClient 连接结果回调。
 */
public interface ConnectCallback {
    void onSuccess();

    void onFailure(int errType);

    void onServerSelected(String ip, String port, int serviceType);
}
