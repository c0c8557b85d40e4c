package common.util;

public class ToastUtil {
}
