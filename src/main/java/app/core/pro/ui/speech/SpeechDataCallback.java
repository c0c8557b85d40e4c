package app.core.pro.ui.speech;

/**
 * Receives what the speech engine recognised: type -3 back, -4 home, -5 a command result. True
 * when the command was used.
 */
public interface SpeechDataCallback {
    boolean onSpeechDataSuccess(int type, Object data);
}
