package lib.core.app.module.product;

import android.content.Context;

import java.util.Properties;

import app.util2.NetworkUtils;

/** Whether the product offers the repair guide (product property "is_support_repair_guide"). */
public class ProductCheck {
    public static boolean isSupported(Context context) {
        Properties properties = NetworkUtils.loadProperties(context.getApplicationContext());
        return properties != null && Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_repair_guide"));
    }
}
