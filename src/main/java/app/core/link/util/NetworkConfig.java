package app.core.link.util;

public class NetworkConfig {
}
