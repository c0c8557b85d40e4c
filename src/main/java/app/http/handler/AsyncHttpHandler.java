/*
 * Moves HTTP progress and result events from a worker thread to the thread that owns this
 * handler's Looper. Each send method packs its arguments into an Object array, tags it with an
 * integer code and queues it as a Message. Later, handleMessage runs on the looper thread,
 * switches on that code, casts the array elements back and calls the matching on hook. The hooks
 * do nothing by default, so subclasses override only the events they care about.
 */
package app.http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;

public class AsyncHttpHandler extends Handler {
    /**
     * Message codes carried in msg.what. Each send method and its case in handleMessage must use
     * the same code, so the two places change together.
     */
    protected static final int COUNTED = 2;
    protected static final int COMPLETE = 6;
    protected static final int EMPTY = 0;
    protected static final int FLAG = 1;
    protected static final int HEADERS = 8;
    protected static final int KEY_VALUE = 4;
    protected static final int NAME_PAIR = 3;
    protected static final int PAYLOAD = 10;
    protected static final int PAYLOAD_HEADERS = 12;
    protected static final int SINGLE = 5;
    protected static final int SIZED = 7;
    protected static final int STRING_HEADERS = 11;
    protected static final int VALUES = 9;

    /**
     * Binds to the calling thread's Looper, and Handler construction throws on a thread that has
     * never prepared one.
     */
    public AsyncHttpHandler() {

    }

    /**
     * Callbacks run on the thread of the given looper; for example, the main looper delivers them
     * on the UI thread.
     */
    public AsyncHttpHandler(Looper looper) {
        super(looper);
    }

    /**
     * Runs on the looper thread, after the sender's call has already returned.
     */
    public void onFlagReceived(String message, Boolean success) {
        // Do nothing by default
    }

    public void onComplete() {
        // Do nothing by default
    }

    public void onKeyValue(String key, String value) {
        // Do nothing by default
    }

    public void onNamePair(String name, String score) {
        // Do nothing by default
    }

    public void onPayload(String tag, String content, DownloadParam file) {
        // Do nothing by default
    }

    public void onHeaders(String tag, String url, Header[] headers) {
        // Do nothing by default
    }

    public void onPayloadHeaders(String tag, String url, DownloadParam file, Header[] headers) {
        // Do nothing by default
    }

    public void onHeadersPayload(String tag, String url, Header[] headers, DownloadParam file) {
        // Do nothing by default
    }

    public void onStringHeaders(String tag, String url, Header[] headers) {
        // Do nothing by default
    }

    /**
     * obtainMessage takes a Message from the shared pool and sendMessage only enqueues it, so this
     * can be called from any thread. The order message, success must match the casts in the FLAG
     * case.
     */
    public void sendFlag(String message, Boolean success) {
        sendMessage(obtainMessage(FLAG, new Object[]{message, success}));
    }

    public void onSingle(String message) {
        // Do nothing by default
    }

    public void sendKeyValue(String key, String value) {
        sendMessage(obtainMessage(KEY_VALUE, new Object[]{key, value}));
    }

    /**
     * written and totalSize arrive as Integer values that sendCounted boxed and handleMessage
     * unboxes again.
     */
    public void onCounted(String message, int written, int totalSize) {
        // Do nothing by default
    }

    public void sendPayload(String tag, String content, DownloadParam file) {
        sendMessage(obtainMessage(PAYLOAD, new Object[]{tag, content, file}));
    }

    public void onSized(int state, int sec, String tag, String url) {
        // Do nothing by default
    }

    public void sendPayloadHeaders(String tag, String url, DownloadParam file, Header[] headers) {
        sendMessage(obtainMessage(PAYLOAD_HEADERS, new Object[]{tag, url, file, headers}));
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] response;
        // A code without a case here runs no hook. This includes EMPTY from sendEmpty.
        switch (msg.what) {
            case COMPLETE:
                onComplete();
                break;
            case FLAG:
                // The element order must match what the sender stored, or the cast fails with
                // ClassCastException on the looper thread instead of in the sender.
                response = (Object[]) msg.obj;
                onFlagReceived((String) response[0], (Boolean) response[1]);
                break;
            case HEADERS:
                response = (Object[]) msg.obj;
                onHeaders((String) response[0], (String) response[1], (Header[]) response[2]);
                break;
            case KEY_VALUE:
                response = (Object[]) msg.obj;
                onKeyValue((String) response[0], (String) response[1]);
                break;
            case NAME_PAIR:
                response = (Object[]) msg.obj;
                onNamePair((String) response[0], (String) response[1]);
                break;
            case COUNTED:
                response = (Object[]) msg.obj;
                onCounted((String) response[0], (Integer) response[1], (Integer) response[2]);
                break;
            case SINGLE:
                response = (Object[]) msg.obj;
                onSingle((String) response[0]);
                break;
            case PAYLOAD:
                response = (Object[]) msg.obj;
                onPayload((String) response[0], (String) response[1], (DownloadParam) response[2]);
                break;
            case SIZED:
                response = (Object[]) msg.obj;
                onSized((Integer) response[0], (Integer) response[1], (String) response[2], (String) response[3]);
                break;
            case PAYLOAD_HEADERS:
                response = (Object[]) msg.obj;
                onPayloadHeaders((String) response[0], (String) response[1], (DownloadParam) response[2], (Header[]) response[3]);
                break;
            case STRING_HEADERS:
                response = (Object[]) msg.obj;
                onStringHeaders((String) response[0], (String) response[1], (Header[]) response[2]);
                break;
            // VALUES holds tag, url, headers, file in the order written by sendHeadersPayload and
            // goes to onHeadersPayload. PAYLOAD_HEADERS puts the file before the headers instead.
            case VALUES:
                response = (Object[]) msg.obj;
                onHeadersPayload((String) response[0], (String) response[1], (Header[]) response[2], (DownloadParam) response[3]);
                break;
        }
    }

    public void onNotice(String message) {
        // do nothing by default
    }

    public void sendStringHeaders(String tag, String content, Header[] headers) {
        sendMessage(obtainMessage(STRING_HEADERS, new Object[]{tag, content, headers}));
    }

    public void sendSingle(String message) {
        sendMessage(obtainMessage(SINGLE, new Object[]{message}));
    }

    /**
     * The ints are autoboxed into the array. For example, sendCounted("up", 512, 2048) reaches
     * onCounted("up", 512, 2048).
     */
    public void sendCounted(String message, int written, int totalSize) {
        sendMessage(obtainMessage(COUNTED, new Object[]{message, written, totalSize}));
    }

    /**
     * state and sec are boxed to Integer and read back by the SIZED case in that position.
     */
    public void sendSized(int state, int sec, String tag, String url) {
        sendMessage(obtainMessage(SIZED, new Object[]{state, sec, tag, url}));
    }

    /**
     * Sends code 0 with no object, so handleMessage takes no action for it.
     */
    public void sendEmpty() {
        sendMessage(obtainMessage(EMPTY, null));
    }

    /**
     * A null object is fine here because the COMPLETE case never reads msg.obj.
     */
    public void sendComplete() {
        sendMessage(obtainMessage(COMPLETE, null));
    }

    public void sendNamePair(String name, String score) {
        sendMessage(obtainMessage(NAME_PAIR, new Object[]{name, score}));
    }

    public void sendHeaders(String tag, String url, Header[] headers) {
        sendMessage(obtainMessage(HEADERS, new Object[]{tag, url, headers}));
    }

    /**
     * The array ends with the file, unlike sendPayloadHeaders, which places the file before the
     * headers.
     */
    public void sendHeadersPayload(String tag, String url, Header[] headers, DownloadParam file) {
        sendMessage(obtainMessage(VALUES, new Object[]{tag, url, headers, file}));
    }
}
