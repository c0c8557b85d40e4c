/*
 * Checks that a listener given to an ActivityResultHost through setActivityResultListener reaches
 * the page's onHostActivityResult override. The result is delivered once through onActivityResult
 * and once through handleActivityResult.
 */
package e.h.x.a.w.b;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

/** An activity result reaches the page whichever name its host registers and delivers it under. */
public class ActivityResultChainTest {

    /**
     * Host keeps only what its setResultListener receives; the listener it holds after
     * setActivityResultListener is what the test calls directly.
     */
    static class Host implements ActivityResultHost {
        ActivityResultListener listener;

        @Override
        public void setResultListener(ActivityResultListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void resultReachesTheHandlerThePageOverrides() {
        // Holds requestCode and resultCode as the override saw them.
        final int[] got = new int[2];
        Host host = new Host();
        host.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
                got[0] = requestCode;
                got[1] = resultCode;
            }
        });
        host.listener.onActivityResult(4865, -1, null);
        assertEquals(4865, got[0]);
        assertEquals(-1, got[1]);

        // The second delivery path reaches the same override and overwrites the stored request
        // code.
        host.listener.handleActivityResult(7, 0, null);
        assertEquals(7, got[0]);
    }
}
