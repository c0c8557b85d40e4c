package app.speech2;

import java.util.ArrayList;

/**
 * Turns a recognizer result into a command: a confirm or cancel word becomes a dialog command
 * (order id -5, handled by the open dialog); any other text has no order (Integer.MIN_VALUE) and
 * is matched locally by the caller.
 */
public class CommandParser {

    /** order id of a dialog button command (confirm or cancel) */
    public static final int ORDER_DIALOG = -5;
    /** order id of text that is no command */
    public static final int ORDER_NONE = Integer.MIN_VALUE;

    public static CommandParser instance = null;

    /** the last command parsed, until reset() */
    public CommandParseBean lastResult;

    public static CommandParser getInstance() {
        if (instance == null) {
            instance = new CommandParser();
        }
        return instance;
    }

    /** One spoken order: its id and the word that said it. */
    public static class CommandAttribute {
        public int orderId;
        public String orderWord;

        public CommandAttribute(int orderId, String orderWord) {
            this.orderId = orderId;
            this.orderWord = orderWord;
        }

        public int getOrderId() { return orderId; }
        public String getOrderWord() { return orderWord; }

        @Override
        public String toString() {
            return "CommandAttribute{orderId=" + orderId + ", orderWord=" + orderWord + "}";
        }
    }

    /** The orders found in one result, first one first. */
    public static class CommandList {
        public ArrayList<CommandAttribute> arrCmdAtt = new ArrayList<CommandAttribute>();

        public ArrayList<CommandAttribute> getArrCmdAtt() { return arrCmdAtt; }
    }

    /** A parsed result: the recognized text, its orders and the order to dispatch. */
    public static class CommandParseBean extends CommandList {
        public String text;
        public CommandAttribute cmdSpeakOrderBean;

        public String getText() { return text; }
        public CommandAttribute getCmdSpeakOrderBean() { return cmdSpeakOrderBean; }

        @Override
        public String toString() {
            return "CommandParseBean{text=" + text + ", order=" + cmdSpeakOrderBean + "}";
        }
    }

    /** Parses the recognizer's result JSON ({"ws":[{"cw":[{"w":...}]}]}). */
    public CommandParseBean parse(String resultJson) {
        CommandParseBean bean = new CommandParseBean();
        String text = SpeechJsonUtil.parseResultJson(resultJson).trim();
        // Trailing punctuation that the recognizer adds is no part of the word.
        text = text.replaceAll("[。，,.!！?？\\s]+$", "");
        bean.text = text;
        int orderId = ORDER_NONE;
        if (UserLexiconProvider.isConfirmCommand(text) || UserLexiconProvider.isCancelCommand(text)) {
            orderId = ORDER_DIALOG;
        }
        CommandAttribute attribute = new CommandAttribute(orderId, text);
        bean.arrCmdAtt.add(attribute);
        bean.cmdSpeakOrderBean = attribute;
        lastResult = bean;
        return bean;
    }

    public void reset() {
        lastResult = null;
    }
}
