package app.core.pro.service;

/**
 * State of loading the vehicle library: loading, and retrying after a missing native method.
 */
public class NativeLoadState {
    public static volatile boolean isLoading;
    public static volatile boolean isRetrying;
}
