package app.server;

import java.util.ArrayList;

/**
 * The state of the connection through a relay server: the servers to choose from and the chosen
 * one (mode 1 lets the user choose), the connection's start time and its traffic figures. The
 * connection code fills it; the server dialogs show it.
 */
public class ServerManager {

    /** the user picks the server from the list */
    public static final int MODE_SELECT = 1;

    public static ServerManager instance;

    public ArrayList<ServerInfo> servers;
    public int mode;
    public int selectedIndex;
    public boolean changingServer;
    public long startTime;
    public long netSpeed;
    public long sendBytes;
    public long receiveBytes;

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public ArrayList<ServerInfo> getServers() {
        return servers;
    }

    /** whether the server list has arrived */
    public boolean isReady() {
        return servers != null && !servers.isEmpty();
    }

    public int getMode() {
        return mode;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setChangingServer(boolean changingServer) {
        this.changingServer = changingServer;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getNetSpeed() {
        return netSpeed;
    }

    public long getSendBytes() {
        return sendBytes;
    }

    public long getReceiveBytes() {
        return receiveBytes;
    }
}
