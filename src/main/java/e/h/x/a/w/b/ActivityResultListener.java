package e.h.x.a.w.b;

import android.content.Intent;

/**
 * Receives an activity result that the host activity passes on. Hosts call it under several
 * names; all of them deliver to onFragmentResult.
 */
public interface ActivityResultListener {
    void onFragmentResult(int requestCode, int resultCode, Intent data);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }

    default void onResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }
}
