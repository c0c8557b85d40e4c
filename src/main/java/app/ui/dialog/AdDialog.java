package app.ui.dialog;

import android.content.Context;

import com.launch.adlibrary.nativ.NativeADDataRef;

import app.config.AdCache;

import java.util.ArrayList;

/**
 * The ad note dialog opened on one of the cached ads; without a list, on the first ad of the
 * process-wide ad cache.
 */
public class AdDialog extends AdNoteDialog {
    public AdDialog(Context context, ArrayList<NativeADDataRef> adList, int index) {
        super(context, adList, index);
    }

    public AdDialog(Context context) {
        this(context, AdCache.adList != null ? AdCache.adList : new ArrayList<NativeADDataRef>(), 0);
    }
}
