package app.socket.report.mina;

public class ConnectionManager {
}
