/*
 * Checks that a serial-number request settles its result without asking when the choice is not
 * manual. The anonymous subclasses collect what onSerialNoResult receives, in order: with an empty
 * first serial and true, the second serial comes back; with a non-empty first serial and false,
 * the first one wins.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerialNoRequestTest {

    @Test
    public void serialNumberIsSettledWithoutAskingUnlessTheChoiceIsManual() {
        // The results are read straight after the two start calls, so each request must deliver
        // before start returns.
        final List<String> results = new ArrayList<>();
        new SerialNoRequest(RuntimeEnvironment.getApplication(), "", "988890000001", true) {
            @Override
            public void onSerialNoResult(String serialNo) {
                results.add(serialNo);
            }
        }.start(true);
        new SerialNoRequest(RuntimeEnvironment.getApplication(), "985790000002", "988890000001", false) {
            @Override
            public void onSerialNoResult(String serialNo) {
                results.add(serialNo);
            }
        }.start(true);
        assertEquals("988890000001", results.get(0));
        assertEquals("985790000002", results.get(1));
        // Exactly two results: each request reports once.
        assertEquals(2, results.size());
    }
}
