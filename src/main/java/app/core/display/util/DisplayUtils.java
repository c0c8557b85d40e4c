package app.core.display.util;

public class DisplayUtils {
}
