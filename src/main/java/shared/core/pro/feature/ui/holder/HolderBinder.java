package shared.core.pro.feature.ui.holder;

/**
 * Binds page items to their view holders.
 */
public class HolderBinder {
}
