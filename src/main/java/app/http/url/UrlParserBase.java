/*
 * Base for the URL parsers, holding a set of map key names that each instance fills in its
 * constructor. The field reference is final, but the set itself stays mutable, and each parser
 * instance gets its own copy.
 */
package app.http.url;

import app.log.Logger;
import app.log.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * UrlParserBase
 */
public abstract class UrlParserBase {
    public static Logger log = LoggerFactory.getLogger(UrlParserBase.class);

    public final Set<String> keys = new HashSet<String>();

    /**
     * constructor
     */
    public UrlParserBase() {
        keys.add("diagnosticOnlineUrlProtocol");
        keys.add("diagnosticOnlineUrlHost");
        keys.add("diagnosticOnlineUrlPort");
        keys.add("diagnosticOnlineUrlQuery");

        keys.add("sign");

        keys.add("diagnosticOnlineUrlOptionParametersSize");
        keys.add("diagnosticOnlineRestfulUrl");
    }

}
