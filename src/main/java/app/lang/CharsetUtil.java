package app.lang;

public class CharsetUtil {
}
