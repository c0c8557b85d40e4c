package app.messaging.chat.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The chat input's handler of the face keyboard, on the main thread: the face grids post the
 * picked face to it (what 100000 a yellow face's text, 100012 another set's face text, 100014 a
 * custom face's image, 100001 the delete key); the chat screen handles them.
 */
public class MessageHandler extends Handler {
    public MessageHandler() {
        super(Looper.getMainLooper());
    }
}
