package app.core.pro.ui.speech.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognised voice command: a result holds one attribute per command word heard, each with the
 * word that orders it.
 */
public class SpeechCommand {
    public static class Attribute {
        private final String orderWord;

        public Attribute(String orderWord) {
            this.orderWord = orderWord;
        }

        public String getOrderWord() {
            return orderWord;
        }
    }

    public static class Result {
        private final List<Attribute> arrCmdAtt = new ArrayList<Attribute>();

        public Result add(String orderWord) {
            arrCmdAtt.add(new Attribute(orderWord));
            return this;
        }

        public List<Attribute> getArrCmdAtt() {
            return arrCmdAtt;
        }
    }
}
