package app.core.pro.config;


public class DiagnoseConfig {
    public static String DEFAULT_MAKE;

}
