/*
 * Feeds CommandParser recognition results shaped as JSON ws arrays. Confirm or cancel words, in
 * Chinese or English, must map to the dialog order. Other words get no order and are joined into
 * plain text.
 */
package app.speech2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandParserTest {

    /**
     * Wraps each word as the single cw candidate of its own ws entry, comma separated:
     * result("a","b") gives {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]}.
     */
    private static String result(String... words) {
        StringBuilder ws = new StringBuilder();
        for (String w : words) {
            ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":\"").append(w).append("\"}]}");
        }
        return "{\"ws\":[" + ws + "]}";
    }

    @Test
    public void confirmAndCancelWordsAreDialogCommands() {
        CommandParser.CommandParseBean bean = CommandParser.getInstance().parse(result("确定", "。"));
        assertEquals(CommandParser.ORDER_DIALOG, bean.getCmdSpeakOrderBean().getOrderId());
        assertEquals("确定", bean.getArrCmdAtt().get(0).getOrderWord());
        assertEquals(CommandParser.ORDER_DIALOG, CommandParser.getInstance().parse(result("Cancel")).getCmdSpeakOrderBean().getOrderId());
    }

    @Test
    public void otherTextHasNoOrder() {
        CommandParser.CommandParseBean bean = CommandParser.getInstance().parse(result("打开", "诊断"));
        // Integer.MIN_VALUE is the order id when no command matched.
        assertEquals(Integer.MIN_VALUE, bean.getCmdSpeakOrderBean().getOrderId());
        assertEquals("打开诊断", bean.getText());
    }
}
