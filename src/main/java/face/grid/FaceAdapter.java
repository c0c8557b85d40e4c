/*
 * Supplies the cells of one page of a face picker grid: the constructor loads a slice of face
 * entries from FaceData chosen by the FaceType, getView inflates or reuses a cell and fills its
 * image, and a tap on a cell posts a Message to the shared MessageHandler. Each entry is a map
 * whose "name" key picks the action and whose "value" key is a drawable resource id for the
 * built-in types or a string for custom faces. handleItemClick repeats the cell's click logic so a
 * GridView item-click listener can post the same messages.
 */
package face.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import ext.image.loader.ImageLoader;
import app.core.display.util.DisplayUtils;
import app.messaging.chat.handler.MessageHandler;
import emotion.data.FaceData;

import java.util.ArrayList;
import java.util.Map;

public class FaceAdapter extends BaseAdapter {
    public MessageHandler handler;
    public Context context;
    public FaceType type;
    public ArrayList<Map<String, Object>> items;
    public ArrayList<String> names;
    public ImageLoader imageLoader;
    /**
     * Holder of the cell most recently bound; getView overwrites it on every call, so it only
     * means something inside that call.
     */
    public FaceViewHolder holder;
    /**
     * Both layout params are created only when GDApplication.isEuromini() is true and are read in
     * getView only under that same check; otherwise they stay null. The small one (60x80 dp) is
     * for yellow faces, the wide one (100x80 dp) for every other type.
     */
    public RelativeLayout.LayoutParams smallLayoutParams;
    public RelativeLayout.LayoutParams wideLayoutParams;

    public enum FaceType {
        yellow, rabbit,  goose, gay, custom,car
    }

    public FaceAdapter(Context context, MessageHandler handler, FaceType type,
                       int fromPosition, int toPosition) {
        this.handler = handler;
        this.context = context;
        this.type = type;
        // Picks the data slice by type; rabbit and custom both fall through to the default items.
        // Only the gay type also loads names, so names stays null for every other type and is read
        // only when type is gay. The FacePageFactory callers pass toPosition as offset + pageSize
        // - 1.
        if (type == FaceType.yellow) {
            items = FaceData.getYellowItems(fromPosition, toPosition);
        } else if (type == FaceType.goose) {
            items = FaceData.getGooseItems(fromPosition, toPosition);
        }else if(type == FaceType.gay) {
        	items = FaceData.getGayItems(fromPosition, toPosition);
        	names = FaceData.getGayNames(fromPosition, toPosition);
        } else if (type == FaceType.car) {
            items = FaceData.getCarItems(fromPosition, toPosition);
        }else {
            items = FaceData.getDefaultItems(fromPosition, toPosition);
        }
        // One ImageLoader per adapter; only the custom type uses it.
        imageLoader = new ImageLoader(context);
        if (GDApplication.isEuromini()) {
            smallLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(80.0F));
            smallLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            wideLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(100.0F), DisplayUtils.dpToPx(80.0F));
            wideLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @Override
    public int getCount() {
        // The count follows the loaded slice, so the page shows only as many cells as FaceData
        // returned for the range.
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within this page's slice, not indexes into the full face list.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh cell: yellow faces use their own layout and every other
        // type uses the rabbit layout. The holder is stored as the view tag so that reused views
        // skip findViewById.
        if (convertView == null) {
            holder = new FaceViewHolder();
            if (type == FaceType.yellow) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.aamsg_grid_view_item_face, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.aamsg_grid_view_item_rabbit, null);
            }
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.face_name);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.face_image);
            convertView.setTag(holder);

        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }

        if (GDApplication.isEuromini()) {
            if (type == FaceType.yellow) {
                holder.imageView.setLayoutParams(smallLayoutParams);
            } else
                holder.imageView.setLayoutParams(wideLayoutParams);
        }

        // The name view is hidden for every type except yellow, where the inflated layout's
        // visibility is left as it is.
        if (type == FaceType.gay) {
            holder.nameView.setVisibility(View.GONE);
            holder.nameView.setText(names.get(position));
        } else if (type != FaceType.yellow) {
            holder.nameView.setVisibility(View.GONE);
        }

        if (type == FaceType.gay)
           holder.imageView.setContentDescription(context.getString(R.string.description_face_image_gay));

        // For custom faces the entry named "add" gets a fixed drawable, and any other entry's
        // string value is handed to the ImageLoader.
        if (type == FaceType.custom) {
            if (!"add".equals(items.get(position).get("name"))) {
                imageLoader.displayImage(holder.imageView,(String) items.get(position).get(
                        "value"));
            } else {
                holder.imageView.setImageResource(R.drawable.custom_face_more);
            }

        } else {
            // Below API 23 the drawable is fetched for a fixed density instead of the device's:
            // yellow faces use DENSITY_LOW (120 dpi) and the others DENSITY_MEDIUM (160 dpi),
            // which changes how the resource is scaled. From API 23 the plain resource id is used.
            // Both paths need "value" to be an Integer resource id.
            if (Build.VERSION.SDK_INT < 23) {

                int mDensity = DisplayMetrics.DENSITY_MEDIUM;
                if (type == FaceType.yellow)
                    mDensity = DisplayMetrics.DENSITY_LOW;
                Drawable d = context.getResources()
                        .getDrawableForDensity(
                                (Integer) items.get(position).get("value"),
                                mDensity);
                holder.imageView.setImageDrawable(d);
            } else {
                holder.imageView.setImageResource((Integer) items.get(position)
                        .get("value"));
            }
        }
        // A new listener is attached on every bind and replaces the one from the view's previous
        // position, so a recycled view always posts the message for its current position.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message message = null;
                // Any entry not named "del" posts its face value: yellow uses code 100000, custom
                // uses 100014 with the stored string, and all other types use 100012 with the
                // value looked up by name. "del" posts 100001 with no payload.
                if (!"del".equals(items.get(position).get("name"))) {

                    String faceValue = type == FaceType.custom ? (String) items
                            .get(position).get("value") : FaceData.getFaceValue((String) items
                            .get(position).get("name"));

                    if (type == FaceType.yellow) {
                        message = handler.obtainMessage(100000, faceValue);
                    } else if (type == FaceType.custom) {
                        Log.e("Type.custom", "Type.custom");
                        message = handler.obtainMessage(100014,
                                items.get(position).get("value"));
                    } else {
                        message = handler.obtainMessage(100012, faceValue);
                    }

                } else {
                    message = handler.obtainMessage(100001, null);
                }

                message.sendToTarget();
            }
        });

        return convertView;
    }

    public class FaceViewHolder {
        public ImageView imageView;
        public TextView nameView;
    }

    /**
     * Does the same dispatch as the cell's click listener for the given position. FacePageFactory
     * calls it from a GridView item-click listener when focus adaptation is on.
     */
    public void handleItemClick(View v, final int position) {
        Message message = null;

        if ("del".equals(items.get(position).get("name"))) {
            message = handler.obtainMessage(100001, null);

        } else {

            String faceValue = type == FaceType.custom ? (String) items.get(position).get("value") : FaceData
                    .getFaceValue((String) items.get(position).get("name"));

            if (type == FaceType.yellow) {
                message = handler.obtainMessage(100000, faceValue);
            } else if (type == FaceType.custom) {
                Log.e("Type.custom", "Type.custom");
                message = handler.obtainMessage(100014, items.get(position)
                        .get("value"));
            } else {
                message = handler.obtainMessage(100012, faceValue);
            }

        }
        message.sendToTarget();
    }
}
