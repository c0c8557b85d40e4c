package base.common.app.util;

import app.util2.NetworkUtils;

/**
 * The network and service URL helpers (NetworkUtils) under the name the shop and online service
 * screens use.
 */
public class NetworkTools extends NetworkUtils {
}
