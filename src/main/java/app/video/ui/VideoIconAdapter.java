/*
 * Adapter that shows a list of VideoIcon items, inflating one row per item and binding only its
 * name text. setItems replaces the list without calling notifyDataSetChanged, so the caller must
 * refresh the view afterwards.
 */
package app.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

public class VideoIconAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater mInflater;
    public List<VideoIcon> vedioIcons;
    public VideoIcon current;
    /**
     * current and mHolder are overwritten on every getView call, so they only reflect the row
     * bound last.
     */
    public ViewHolder mHolder;

    public VideoIconAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItems(List<VideoIcon> items) {
        this.vedioIcons = items;
    }

    @Override
    public int getCount() {
        int size = null != vedioIcons ? vedioIcons.size() : 0;
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (null == vedioIcons || vedioIcons.size() <= position) {
            return null;
        }
        return vedioIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder stored in its tag, which skips inflation and the view
        // lookups.
        View itemView = convertView;
        if (null == itemView) {
            mHolder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.layout_training_video_more_item, parent, false);
            mHolder.icon = (ImageView) itemView.findViewById(R.id.iv_vedio);
            mHolder.name = (TextView) itemView.findViewById(R.id.tv_vedio_name);
            itemView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) itemView.getTag();
        }
        current = vedioIcons.get(position);
        // Only the name is bound here; the icon view is left as it is.
        mHolder.name.setText(current.getName());
        return itemView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
