package app.lang;


/*GEN*/
public class CharsetUtil {


    /*FILL*/ public static void encodingFor(String arg0) {
        // String enc = encoding != null ? encoding : CharsetUtil.encodingFor(lang); | String enc = encoding != null ? encoding : CharsetUtil.encodingFor(locLang);
    }

    /*FILL*/ public static void getCharset(String arg0) {
        // String           encode  = CharsetUtil.getCharset(themeCpde); | String           encode  = CharsetUtil.getCharset(themeCpde);
    }

    /*FILL*/ public static void getCharsetByCountry(String arg0) {
        // return CharsetUtil.getCharsetByCountry(Locale.getDefault().getCountry());
    }
}
