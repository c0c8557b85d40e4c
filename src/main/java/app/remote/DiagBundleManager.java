package app.remote;

public class DiagBundleManager {
}
