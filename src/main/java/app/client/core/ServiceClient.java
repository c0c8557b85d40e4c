package app.client.core;

import android.content.Context;

/** The app's client of its web services, one for the application (see ServiceManager). */
public class ServiceClient {
    public final Context context;

    public ServiceClient(Context context) {
        this.context = context;
    }
}
