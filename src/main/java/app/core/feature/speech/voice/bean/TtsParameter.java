package app.core.feature.speech.voice.bean;

import java.io.Serializable;

/**
 * One request to the voice service: its action ("tts_play", "tts_play_stop", ...), and for a play the
 * word to speak or the raw media to play, with its priority (higher plays first).
 */
public class TtsParameter implements Serializable, Comparable<TtsParameter> {
    private static final long serialVersionUID = 1L;

    private String action;
    private String word;
    private int priority;
    /** The raw media resource to play when there is no word; -1 for none. */
    private int resId = -1;
    /** 0: the media plays once. */
    private int playStatus;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getRawMediaId() {
        return resId;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /** Higher priority first; equal ones keep their order (the sort is stable). */
    @Override
    public int compareTo(TtsParameter other) {
        return Integer.compare(other.priority, priority);
    }
}
