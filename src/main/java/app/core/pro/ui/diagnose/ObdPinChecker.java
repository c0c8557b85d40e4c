package app.core.pro.ui.diagnose;

public class ObdPinChecker {
}
