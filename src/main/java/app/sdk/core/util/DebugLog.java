package app.sdk.core.util;

public class DebugLog {
}
