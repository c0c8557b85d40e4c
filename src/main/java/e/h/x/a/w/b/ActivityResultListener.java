package e.h.x.a.w.b;

import android.content.Intent;

/**
 * Receives an activity result that the host activity passes on. Hosts and listeners use several
 * names for it; each name hands the result down the chain onActivityResult, onResult,
 * handleActivityResult, onFragmentResult, onHostActivityResult, so a listener overrides the one it
 * handles and a host may call any name above it.
 */
public interface ActivityResultListener {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResult(requestCode, resultCode, data);
    }

    default void onResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    default void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }

    default void onFragmentResult(int requestCode, int resultCode, Intent data) {
        onHostActivityResult(requestCode, resultCode, data);
    }

    default void onHostActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
