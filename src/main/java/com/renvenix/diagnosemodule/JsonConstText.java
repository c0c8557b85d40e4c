package com.renvenix.diagnosemodule;


/** Keys of a byte answer to the diagnosis, as the screen sends one (DiagnoseActivity.onBytesReceived). */
public class JsonConstText {
    public static String Const_Text_Cmd = "cmd";
    public static String Const_Text_Type = "type";

}
