/*
 * Holds one public static, mutable String that stays null until some code assigns it.
 */
package app.net.server.update;


public class UpdateUrlConstants {
    public static String KEY_HTT_M;

}
