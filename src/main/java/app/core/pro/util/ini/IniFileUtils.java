package app.core.pro.util.ini;

public class IniFileUtils {
}
