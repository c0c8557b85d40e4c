package core.common.sync.state;

public class NetState {
}
