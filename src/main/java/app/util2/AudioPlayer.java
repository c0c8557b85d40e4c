/*
 * Keeps at most one MediaPlayer per key in a map that every method guards with the instance lock.
 * play stops the key's old player, then creates, starts and stores a new one. A completion
 * listener frees a non-looping sound once it ends. stop and stopAll stop, free and remove players.
 */
package app.util2;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

/**
 * Plays the app's short sounds (raw resources) by key: playing a key again replaces what it played,
 * stop ends it. init() stops every sound, as a diagnosis screen starts.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    /**
     * Holds only started, unreleased players, so isPlaying is true until the sound ends or is
     * stopped.
     */
    public final Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public static void init() {
        INSTANCE.stopAll();
    }

    public synchronized void play(String key, int rawResId, boolean loop) {
        // Frees the key's earlier player before a new one replaces it in the map.
        stop(key);
        Context context = NetworkUtils.appContext();
        // With no context, or a resource create cannot open, the key stays unmapped.
        MediaPlayer player = context == null ? null : MediaPlayer.create(context, rawResId);
        if (player == null) {
            Logger.error("AudioPlayer", "sound " + rawResId + " cannot be played");
            return;
        }
        player.setLooping(loop);
        final String playedKey = key;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (AudioPlayer.this) {
                    // A player that was already replaced or stopped must not remove the newer
                    // entry.
                    if (players.get(playedKey) == mp) {
                        players.remove(playedKey);
                        mp.release();
                    }
                }
            }
        });
        player.start();
        players.put(key, player);
    }

    public synchronized void stop(String key) {
        MediaPlayer player = players.remove(key);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public synchronized void stopAll() {
        // Copies the keys first because stop removes entries while the loop runs.
        for (String key : players.keySet().toArray(new String[0])) {
            stop(key);
        }
    }

    public synchronized boolean isPlaying(String key) {
        return players.containsKey(key);
    }
}
