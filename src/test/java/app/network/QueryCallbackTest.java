/*
 * Shows that QueryCallback forwards its alternative outcome names: onError and onFailed both reach
 * onFailure with the same code, and onSuccess reaches onResult with the same Bundle.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.api.QueryCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A query answer reaches the implementation whichever outcome name the caller uses. */
@RunWith(RobolectricTestRunner.class)
public class QueryCallbackTest {

    @Test
    public void outcomeNamesReachTheOverriddenMethods() {
        // One-element arrays let the anonymous callback record what it received, since locals it
        // captures must stay final.
        final int[] failures = {0};
        final Bundle[] results = {null};
        QueryCallback callback = new QueryCallback() {
            @Override
            public void onFailure(int code) {
                failures[0] = code;
            }

            @Override
            public void onResult(Bundle data) {
                results[0] = data;
            }
        };
        callback.onError(-1);
        assertEquals(-1, failures[0]);
        // A second failure name reaches the same method and overwrites the earlier code.
        callback.onFailed(7);
        assertEquals(7, failures[0]);
        Bundle bundle = new Bundle();
        callback.onSuccess(bundle);
        // The same Bundle instance is passed through, not a copy.
        assertEquals(bundle, results[0]);
    }
}
