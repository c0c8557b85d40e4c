/*
 * Keeps one ServiceClient for the whole process, created the first time getInstance is called.
 */
package app.tool.service.manager;

import android.content.Context;

import app.client.core.ServiceClient;

/** Holds the application's web service client. */
public class ServiceManager {
    private static ServiceManager instance;
    public final ServiceClient client;

    private ServiceManager(Context context) {
        client = new ServiceClient(context);
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding the calling activity;
            // context arguments on later calls are ignored.
            instance = new ServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public ServiceClient getClient() {
        return client;
    }
}
