package app.core.pro.config;


public class DiagnoseConfig {
    /** The make written for software that names no make of its own: the one of the automatic search. */
    public static final String DEFAULT_MAKE = "AUTOSEARCH";

}
