package app.speech2;

import app.speech.result.SpeechResult;

/*GEN*/
public class CommandMatcher {
    private static CommandMatcher instance;
    public boolean listening;
    public boolean speechEnabled;
    public boolean wakeUp;
    public boolean wakeupEnabled;

    public static synchronized CommandMatcher getInstance() {
        if (instance == null) {
            instance = new CommandMatcher();
        }
        return instance;
    }

    /*FILL*/ public SpeechResult match(String arg0) {
        // SpeechResult result = CommandMatcher.getInstance().match(text);
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setSpeechEnabled(boolean speechEnabled) {
        this.speechEnabled = speechEnabled;
    }

    public void setWakeUp(boolean wakeUp) {
        this.wakeUp = wakeUp;
    }

    public void setWakeupEnabled(boolean wakeupEnabled) {
        this.wakeupEnabled = wakeupEnabled;
    }
}
