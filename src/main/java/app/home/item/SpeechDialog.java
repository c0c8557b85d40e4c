package app.home.item;

public class SpeechDialog extends android.app.Dialog {
}
