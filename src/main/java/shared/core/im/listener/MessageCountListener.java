package shared.core.im.listener;

/** Hears the unread chat message count and the state of a web remote session (4113 connected, 4114 refused, 4115 ended). */
public interface MessageCountListener {
    void onMessageCountChanged(int messageType, int... messageCount);

    void onRemoteStatus(int remoteState);
}
