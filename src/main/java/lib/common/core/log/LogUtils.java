package lib.common.core.log;

public class LogUtils {
}
