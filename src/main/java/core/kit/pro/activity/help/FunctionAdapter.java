package core.kit.pro.activity.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import core.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of function notes: the category's lead text (setContent) as its first row, then one
 * row per note (the Bundles NotesService lists). Tapping a note hands its Bundle to the handler
 * as message 3 (open the help file), once the note's file is found in the assets.
 */
public class FunctionAdapter extends BaseAdapter {

    public static final int MSG_OPEN_FILE = 3;

    protected final Context context;
    protected final AssetManager assets;
    protected final LayoutInflater inflater;
    protected Handler handler;
    protected String content = "";
    protected final List<Bundle> items = new ArrayList<Bundle>();

    public FunctionAdapter(Context context, AssetManager assets, LayoutInflater inflater) {
        this.context = context;
        this.assets = assets;
        this.inflater = inflater;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setItems(List<? extends Parcelable> infos) {
        items.clear();
        if (infos != null) {
            for (Parcelable info : infos) {
                items.add((Bundle) info);
            }
        }
    }

    private int headerCount() {
        return TextUtils.isEmpty(content) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return headerCount() + items.size();
    }

    /** The lead text at the first row where there is one, else the note's Bundle. */
    @Override
    public Object getItem(int position) {
        return position < headerCount() ? content : items.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        Object item = getItem(position);
        if (item instanceof Bundle) {
            row.setText(((Bundle) item).getString(NotesService.KEY_TITLE));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNote(position);
                }
            });
        } else {
            row.setText((String) item);
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }

    /** Hands the note at position to the handler, or tells that its file is missing. */
    public void openNote(int position) {
        Object item = getItem(position);
        if (!(item instanceof Bundle) || handler == null) {
            return;
        }
        Bundle note = (Bundle) item;
        String path = note.getString(HelpConstants.KEY_FILE) + "/" + note.getString(HelpConstants.KEY_FILE_NAME);
        try {
            InputStream in = assets.open(path);
            in.close();
        } catch (IOException e) {
            ToastUtils.show(context, R.string.feature_nonsupport);
            return;
        }
        Message msg = handler.obtainMessage(MSG_OPEN_FILE);
        msg.setData(new Bundle(note));
        handler.sendMessage(msg);
    }
}
