package app.core.feature.speech.voice.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Plays a raw sound resource, once or looping; the listeners hear each sound's end. */
public class RingtonePlayer {
    private final Context context;
    private final List<CompletionListener> listeners = new ArrayList<CompletionListener>();
    private MediaPlayer player;

    public RingtonePlayer(Context context) {
        this.context = context;
    }

    public synchronized void addListener(CompletionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The only listener from now on. */
    public synchronized void setCallback(CompletionListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /** Plays the sound (stopping the one before); a looping sound plays until stop. */
    public synchronized void play(int rawId, boolean looping) {
        stopPlayer();
        player = MediaPlayer.create(context, rawId);
        if (player == null) {
            throw new IllegalStateException("can't play raw resource " + rawId);
        }
        player.setLooping(looping);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete();
            }
        });
        player.start();
    }

    /** Stops the sound; its listeners hear the end. */
    public void stop() {
        boolean playing;
        synchronized (this) {
            playing = player != null;
            stopPlayer();
        }
        if (playing) {
            complete();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void complete() {
        List<CompletionListener> done;
        synchronized (this) {
            done = new ArrayList<CompletionListener>(listeners);
            listeners.clear();
        }
        for (CompletionListener listener : done) {
            listener.onComplete();
        }
    }
}
