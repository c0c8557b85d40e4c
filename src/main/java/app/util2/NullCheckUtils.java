/*
 * Static helpers that report whether a reference is null or a collection or array is null or has
 * no elements; string emptiness is decided by StringUtils.isEmpty.
 */
package app.util2;

import java.util.Collection;

/** Null and emptiness checks of the diagnosis screens. */
public class NullCheckUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> c) {
        // Gives the same result as isEmpty(Collection), so a null collection also counts as empty.
        return isEmpty(c);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
