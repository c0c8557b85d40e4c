package e.h.e.b;

public class TextHelper {
    /**
     * Null, empty and blank text all count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
