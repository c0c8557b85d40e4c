package core.util;

public class ToastUtils {
}
