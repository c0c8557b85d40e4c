package app.online.report.content;


/*GEN*/
public class ContentTranslator {


    /*FILL*/ public String translate(String arg0) {
        // String resultString = helper1.translate(bean.getContent()); | String resultString = helper1.translate(bean.getContent());
    }
}
