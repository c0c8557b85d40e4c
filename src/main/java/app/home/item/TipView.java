/*
 * Rotates ad titles in a single ellipsized line. setTipListNAD fills tips and schedules switcher
 * on a main-thread handler, and switcher advances index and reposts itself every
 * SWITCH_INTERVAL_MS. A click hands the current index to the callback, and that index is shared
 * with the display, so the reported index is the title on screen.
 */
package app.home.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.launch.adlibrary.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line view that shows the titles of a list of ads in turn; a tap reports the index of
 * the ad shown.
 */
public class TipView extends TextView {
    public interface OnTipClickListener {
        void onTipClick(int index);
    }

    public static final long SWITCH_INTERVAL_MS = 4000L;
    public final List<String> tips = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int index;
    public OnTipClickListener callback;
    public final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            if (!tips.isEmpty()) {
                // The index wraps around: with three titles it goes 0, 1, 2, 0 at four-second
                // steps. An emptied list ends the loop because nothing is reposted.
                index = (index + 1) % tips.size();
                setText(tips.get(index));
                handler.postDelayed(this, SWITCH_INTERVAL_MS);
            }
        }
    };

    public TipView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> {
            if (callback != null && !tips.isEmpty()) {
                callback.onTipClick(index);
            }
        });
    }

    public void setSpacing(int horizontal, int vertical) {
        setCompoundDrawablePadding(horizontal);
        setLineSpacing(vertical, 1.0f);
    }

    public void setTipListNAD(List<NativeADDataRef> ads) {
        tips.clear();
        if (ads != null) {
            for (NativeADDataRef ad : ads) {
                tips.add(ad.getTitle());
            }
        }
        // Removing the pending switcher first keeps a single rotation chain. Without this, each
        // call would add another chain and the titles would change faster.
        handler.removeCallbacks(switcher);
        index = 0;
        setText(tips.isEmpty() ? "" : tips.get(0));
        // A single title needs no rotation, so nothing is scheduled.
        if (tips.size() > 1) {
            handler.postDelayed(switcher, SWITCH_INTERVAL_MS);
        }
    }

    public void setCallback(OnTipClickListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop so the handler keeps no runnable for a detached view.
        // Rotation starts again only when setTipListNAD is called.
        handler.removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }

    public static class Builder {
        public int textColor = android.graphics.Color.BLACK;

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public TipView build(Context context) {
            TipView view = new TipView(context);
            view.setTextColor(textColor);
            return view;
        }
    }
}
