package app.core.pro.module.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnose servers found by the last server test, so the selection dialog need not test again.
 */
public class ServerListCache {
    private static ServerListCache instance;
    private final List<String> servers = new ArrayList<String>();

    public static synchronized ServerListCache getInstance() {
        if (instance == null) {
            instance = new ServerListCache();
        }
        return instance;
    }

    public synchronized void put(List<String> found) {
        servers.clear();
        servers.addAll(found);
    }

    public synchronized List<String> get() {
        return new ArrayList<String>(servers);
    }

    public synchronized void clear() {
        servers.clear();
    }
}
