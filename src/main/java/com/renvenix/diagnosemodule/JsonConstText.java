package com.renvenix.diagnosemodule;


public class JsonConstText {
    public static String Const_Text_Cmd;
    public static String Const_Text_Type;

}
