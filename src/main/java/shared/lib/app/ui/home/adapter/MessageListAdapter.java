/*
 * Feeds a ListView with pushed messages, each drawn as a vertical pair of text views: title above,
 * creation time below. The list is replaced as a whole through setMessages, and each call notifies
 * the view to redraw.
 */
package shared.lib.app.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import shared.lib.app.data.message.model.SysAppMessageDto;

/** Rows of the message list: each message's title with its time beneath. */
public class MessageListAdapter extends BaseAdapter {
    public final Context context;
    public List<SysAppMessageDto> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<SysAppMessageDto> messages) {
        // A null list is replaced with an empty one, so getCount and getItem never work on null. A
        // non-null list is kept as given, so later changes to it by the caller show up here.
        this.messages = messages == null ? new ArrayList<SysAppMessageDto>() : messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public SysAppMessageDto getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setMessages calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a LinearLayout, because binding expects the
        // title and time views at child indexes 0 and 1.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Converts 8 density-independent pixels to pixels; at density 2.0 that gives 16 px on
            // every side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        SysAppMessageDto message = messages.get(position);
        ((TextView) row.getChildAt(0)).setText(message.getMessageTitle());
        ((TextView) row.getChildAt(1)).setText(message.getCreateTime());
        return row;
    }
}
