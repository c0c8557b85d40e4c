/*
 * Reports either a Bundle of results or a failure without details.
 */
package app.ui.listener;

import android.os.Bundle;

public interface DataCallback {

    void onData(Bundle data);

    void onFailed();

}
