package app.server;

public class ServerInfo {
}
