package app.core.pro.ui.speech;

public interface SpeechDataCallback {
}
