package face.grid;

import android.content.Context;

import app.messaging.chat.handler.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The page of the user's own faces. It starts empty, with the "add" cell when showAdd is set.
 * Choosing a cell sends message 100014 with its value, as a tap on a custom face does. The offset is
 * the cell chosen first, -1 for none.
 */
public class CustomFaceAdapter extends FaceAdapter {
    public final boolean show;
    public int selected;

    public CustomFaceAdapter(Context context, MessageHandler handler, boolean showAdd, int offset, boolean show) {
        super(context, handler, FaceType.custom, 0, -1);
        this.show = show;
        this.selected = offset;
        items = new ArrayList<>();
        if (showAdd) {
            Map<String, Object> add = new HashMap<>();
            add.put("name", "add");
            add.put("value", "add");
            items.add(add);
        }
    }

    public void selectItem(int position) {
        selected = position;
        handler.obtainMessage(100014, items.get(position).get("value")).sendToTarget();
        notifyDataSetChanged();
    }
}
