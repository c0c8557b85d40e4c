package app.ui.ecu;

public class LoginHelper {
}
