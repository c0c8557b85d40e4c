package shared.core.pro.feature.ui.holder;

public class HolderBinder {
}
