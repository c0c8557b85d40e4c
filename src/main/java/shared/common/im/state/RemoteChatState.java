package shared.common.im.state;

/**
 * Whether the remote technician chat panel is open.
 */
public class RemoteChatState {
    public static volatile boolean active;
}
