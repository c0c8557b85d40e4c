package screen.cache;

/**
 * Watches the screens attached to a swipe-back host.
 */
public class AttachSupervisor {
}
