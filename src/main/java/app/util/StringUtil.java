package app.util;

public class StringUtil {
}
