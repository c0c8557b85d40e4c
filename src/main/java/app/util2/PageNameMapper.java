package app.util2;

/**
 * The page name that statistics report for a screen class: the simple class name without its
 * Activity or Fragment suffix.
 */
public class PageNameMapper {
    public static String map(String simpleClassName) {
        if (simpleClassName == null) {
            return "";
        }
        if (simpleClassName.endsWith("Activity")) {
            return simpleClassName.substring(0, simpleClassName.length() - "Activity".length());
        }
        if (simpleClassName.endsWith("Fragment")) {
            return simpleClassName.substring(0, simpleClassName.length() - "Fragment".length());
        }
        return simpleClassName;
    }
}
