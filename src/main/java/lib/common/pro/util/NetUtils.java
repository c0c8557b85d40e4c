package lib.common.pro.util;

public class NetUtils {
}
