package app.common.ui.util;

import java.io.InputStream;

/*GEN*/
public class StreamUtil {


    /*FILL*/ public static void readAll(InputStream arg0, boolean arg1) {
        // byte[] byteArr = StreamUtil.readAll((InputStream) httpResponse.getReturnValue(), true);
    }

    /*FILL*/ public static void readToString(InputStream arg0) {
        // String json = StreamUtil.readToString(in);
    }

    /*FILL*/ public static void release() {
        // StreamUtil.release();
    }
}
