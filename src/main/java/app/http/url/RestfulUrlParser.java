/*
 * Parser with the inherited HTTP URL parsing unchanged, exposing one eagerly created shared
 * instance through getInstance.
 */
package app.http.url;

import app.log.Logger;
import app.log.LoggerFactory;

/**
 * RestfulUrlParser
 */
public class RestfulUrlParser extends HttpUrlParser {
    public static Logger log3 = LoggerFactory.getLogger(RestfulUrlParser.class);

    public static volatile RestfulUrlParser instance = new RestfulUrlParser();

    /**
     * get instance
     * 
     * @return RestfulUrlParser instance
     */
    public static RestfulUrlParser getInstance() {
        return instance;
    }

}
