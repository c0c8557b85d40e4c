package app.core.pro.ui.speech.engine;

public class SpeechSynthesizer {
}
