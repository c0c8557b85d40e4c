package shared.core.pro.feature.ui.holder;

/**
 * One item of a diagnose page list.
 */
public class HolderItem {
}
