package app.core.im.state;

/**
 * Whether the chat link has nothing to do (no remote session holds it).
 */
public class ImState {
    public static volatile boolean idle = true;
}
