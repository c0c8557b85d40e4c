/*
 * Parser with the inherited HTTP URL parsing unchanged, exposing one eagerly created shared
 * instance through getInstance.
 */
package app.http.url;

import app.log.Logger;
import app.log.LoggerFactory;

/**
 * StandardUrlParser
 */
public class StandardUrlParser extends HttpUrlParser {
    public static Logger log4 = LoggerFactory.getLogger(StandardUrlParser.class);

    public static volatile StandardUrlParser instance = new StandardUrlParser();

    /**
     * get instance
     * 
     * @return StandardUrlParser instance
     */
    public static StandardUrlParser getInstance() {
        return instance;
    }

}
