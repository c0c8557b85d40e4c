package base.common.app.util;

import app.util2.StringUtils;

/**
 * The text helpers (StringUtils) under the name the order screens use.
 */
public class StringHelper extends StringUtils {
}
