package app.suite.pro.ui.datastream.graph;

import android.os.Handler;
import android.os.Looper;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.ArrayList;
import java.util.List;

import app.adas.model.DtcNameMap;

/**
 * Plays a recorded data stream back to a page, one frame (the values of every item read at one
 * moment) each interval, as the diagnosis would have sent them: each update carries the frame
 * number as its sequence, every item's values so far (one list an item, oldest first, for the
 * graphs) and the frame itself (for the list). Playback stops after the last frame, which stays
 * shown.
 */
public class DataStreamHelper {

    public interface Listener {
        void onDataUpdated(long sequence, List<ArrayList<BasicDataStreamBean>> totalDatas,
                           List<BasicDataStreamBean> current, DtcNameMap map);
    }

    public static final long FRAME_INTERVAL_MS = 500L;

    private final List<? extends List<BasicDataStreamBean>> frames;
    private final List<ArrayList<BasicDataStreamBean>> histories = new ArrayList<ArrayList<BasicDataStreamBean>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private Listener listener;
    private int nextFrame = 0;
    private boolean playing = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing && step()) {
                handler.postDelayed(this, interval);
            } else {
                playing = false;
            }
        }
    };

    public DataStreamHelper(List<? extends List<BasicDataStreamBean>> frames, long interval) {
        this.frames = frames == null ? new ArrayList<List<BasicDataStreamBean>>() : frames;
        this.interval = interval;
    }

    /** The page that gets the frames; null stops sending them. */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener == null) {
            stop();
        }
    }

    public void start() {
        if (!playing && nextFrame < frames.size()) {
            playing = true;
            handler.post(tick);
        }
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Sends the next frame; returns whether frames are left after it. */
    private boolean step() {
        if (nextFrame >= frames.size()) {
            return false;
        }
        List<BasicDataStreamBean> frame = frames.get(nextFrame);
        for (int i = 0; i < frame.size(); i++) {
            if (histories.size() <= i) {
                histories.add(new ArrayList<BasicDataStreamBean>());
            }
            histories.get(i).add(frame.get(i));
        }
        long sequence = nextFrame++;
        if (listener != null) {
            listener.onDataUpdated(sequence, histories, frame, null);
        }
        return nextFrame < frames.size();
    }
}
