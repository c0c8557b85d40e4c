package lib.log;

public class LogUtil {
}
