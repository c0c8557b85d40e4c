package core.common.pro.util;

public class DiagStateUtil {
}
