package app.server;

public class ServerManager {
}
