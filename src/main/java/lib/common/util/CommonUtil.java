package lib.common.util;

public class CommonUtil {
}
