package app.util;

import app.log.Logger;
import app.log.LoggerFactory;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @file Reflect Util
 */
public class ReflectUtil {
	/** Logger */
	public static Logger logger = LoggerFactory.getLogger(ReflectUtil.class);

	/** Constructor Cache */
	public static final Map<String, Constructor<?>> constructorCache = new ConcurrentHashMap<String, Constructor<?>>();

	/**
	 * new Instance.
	 * 
	 * @param clazz class
	 * @return Instance or null
	 */
	public static <E> E newInstance(Class<E> clazz) {
		try {
			// Needs an accessible no-argument constructor; any failure returns null and is logged
			// only at debug level.
			return clazz.newInstance();
		} catch (Exception e) {
			if (logger.isDebugEnabled())
				logger.debug(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * new Object Instance By Name
	 * 
	 * @param className ClassName
	 * @return Object or null
	 */
	public static Object newInstanceByName(String className) {
		try {
			// Class.forName also initializes the class; a class that cannot be loaded also gives
			// null.
			return newInstance(Class.forName(className));
		} catch (Exception e) {
			if (logger.isDebugEnabled())
				logger.debug(e.getMessage(), e);
		}
		return null;
	}

}
