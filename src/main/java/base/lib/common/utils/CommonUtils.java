package base.lib.common.utils;

public class CommonUtils {
}
