package com.renvenix.diagnosemodule;


/*GEN*/
public class JsonConstText {
    public static String Const_Text_Cmd;
    public static String Const_Text_Type;

}
