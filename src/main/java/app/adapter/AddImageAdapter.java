/*
 * Shows the photos chosen for a feedback submission, with one extra "add" tile after them. The row
 * count is the photo count plus one, capped at PhotoSelector.maxSelectCount, so the add tile
 * disappears once the cap is reached. getItemViewType splits positions into photo rows (type 0, an
 * index inside photoPaths) and the trailing add tile (type 1). getView uses that split to choose
 * between a fixed drawable and a Glide load of the local file. The photo list is kept by
 * reference, so changes to it show on the next redraw.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.model.bean.PhotoItem;

import app.mine.menu.PhotoSelector;

import java.util.List;

/**
 * 提交反馈页面，显示的照片的图片
 */

public class AddImageAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public SendDiagnosticLogActivity1 activity;
    public List<PhotoItem> photoPaths;

    /**
     * 创建一个AddImageAdapter
     *
     * @param activity
     * @param photoPaths 添加图片的URI列表
     */
    public AddImageAdapter(SendDiagnosticLogActivity1 activity,
                           List<PhotoItem> photoPaths) {
        this.activity = activity;
        // The inflater comes from the activity, so rows pick up the activity's theme.
        this.inflater = LayoutInflater.from(activity);
        this.photoPaths = photoPaths;
    }

    /**
     * Worked example with a cap of 3: no photos gives 1 (only the add tile), two photos give 3
     * (two photos plus the add tile), and three photos give 3 with no add tile.
     */
    public int getCount() {
        //比源视图多一个图标
        if (photoPaths == null
                || photoPaths.isEmpty()) {
            return 1;
        } else {
            int size = photoPaths.size();
            return size < PhotoSelector.maxSelectCount
                    ? size + 1
                    : PhotoSelector.maxSelectCount;
        }
    }

    /**
     * Returns "" for the add tile and for an empty list, so a caller must check the view type
     * before casting the result to PhotoItem.
     */
    public Object getItem(int position) {
        if (photoPaths == null
                || photoPaths.isEmpty()) {
            return "";
        } else {
            if (position >= photoPaths.size()) {
                return "";
            } else {
                return photoPaths.get(position);
            }
        }

    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of photoPaths is the add tile (type 1), and an empty or
        // null list makes every position type 1.
        if (null == photoPaths
                || photoPaths.isEmpty()) {
            return 1;
        } else {
            if (position < photoPaths.size()) {
                return 0;
            }
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One holder field is reused by every getView call, so it only describes the row currently
     * being bound.
     */
    public ImageHolder holder = null;

    public class ImageHolder {
        public ImageView photo;
        public ImageView delete;
        public View itemView;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new ImageHolder();
            // Passing the parent with attachToRoot false lets the parent resolve the root layout
            // params without adding the view twice.
            convertView = inflater.inflate(R.layout.item_add_image, parent, false);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 1) {
            holder.photo.setImageResource(R.drawable.add_bg);
        } else {
            Glide.with(activity).load("file://" + photoPaths.get(position).getPhotoPath()).apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()).into(holder.photo);
        }
        // The delete icon is hidden on every row, both photo rows and the add tile.
        holder.delete.setVisibility(View.GONE);
        return convertView;
    }
}
