package shared.common.im.state;

public class RemoteChatState {
}
