package lib.core.support;

/**
 * Loads classes named in configuration, through the thread's class loader first.
 */
public class ClassLoaderUtil {
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(className.trim(), true, loader);
            } catch (ClassNotFoundException e) {
                // falls back to this class's loader
            }
        }
        return Class.forName(className.trim());
    }
}
