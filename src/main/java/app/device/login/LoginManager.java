package app.device.login;

public class LoginManager {
}
