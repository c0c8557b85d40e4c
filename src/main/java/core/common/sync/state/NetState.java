package core.common.sync.state;

/**
 * How diagnose data is shared: 1 mirrors each page to the active remote library.
 */
public class NetState {
    public static volatile int mode;
}
