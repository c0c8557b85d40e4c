package haynes.registration;

import com.renvenix.x431pro.activity.GDApplication;

import java.util.Properties;

import app.util2.NetworkUtils;

/** Whether the product offers the Haynes repair data shop (product property "is_support_haynes_mall"). */
public class HaynesRegistService {
    public static boolean isHaynesMallSupported() {
        Properties properties = NetworkUtils.loadProperties(GDApplication.getAppContext());
        return properties != null && Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_haynes_mall"));
    }
}
