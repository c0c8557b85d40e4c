package app.core.data;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

/**
 * Makes the XStream instances that read the servers' XML answers into beans; elements the beans do
 * not have are skipped.
 */
public class XStreamProvider {
    private static final XStreamProvider INSTANCE = new XStreamProvider();

    public static XStreamProvider getInstance() {
        return INSTANCE;
    }

    public XStream create() {
        XStream xStream = new XStream();
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[] {"app.**"});
        xStream.ignoreUnknownElements();
        xStream.autodetectAnnotations(true);
        return xStream;
    }
}
