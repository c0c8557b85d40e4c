package app.net.server.update;

public class UpdateUrlConstants {
}
