package com.renvenix.diagnosemodule.utils;

/**
 * Feedback types of the answers the screens send the diagnosis.
 */
public class FeedbackUtil {
    /** A choice in a menu (the type the 330/340 menus answer with as well). */
    public static final String MENU_LIST_TYPE = "78";

    public static String getMenuListType() {
        return MENU_LIST_TYPE;
    }
}
