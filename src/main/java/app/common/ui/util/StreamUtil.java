package app.common.ui.util;

public class StreamUtil {
}
