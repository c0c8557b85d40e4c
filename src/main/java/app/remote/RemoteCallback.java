package app.remote;

/** What the remote diagnosis link reports: the remote side's diagnosis state and its data. */
public interface RemoteCallback {
    void onDiagStatus(int status);

    void onRemoteData(String data);
}
