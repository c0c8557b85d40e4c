package app.net.server.update;


/*GEN*/
public class UpdateUrlConstants {
    public static String KEY_HTT_M;

}
