package app.sdk.core.io;

public class BaseBody {
}
