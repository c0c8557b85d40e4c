package app.log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one named Logger for each class or name, made on first use.
 */
public class LoggerFactory {

    public static final ConcurrentHashMap<String, Logger> loggers = new ConcurrentHashMap<>();

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        Logger logger = loggers.get(name);
        if (logger == null) {
            logger = new Logger(name);
            Logger earlier = loggers.putIfAbsent(name, logger);
            if (earlier != null) {
                logger = earlier;
            }
        }
        return logger;
    }
}
