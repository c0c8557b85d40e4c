package base.common.framework.util;

import core.util.ToastUtils;

/**
 * The toasts (ToastUtils) under the name the order screens use.
 */
public class ToastHelper extends ToastUtils {
}
