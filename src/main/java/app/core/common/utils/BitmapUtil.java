package app.core.common.utils;

public class BitmapUtil {
}
