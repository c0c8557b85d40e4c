package app.core.pro.config;


/*GEN*/
public class DiagnoseConfig {
    public static String DEFAULT_MAKE;

}
