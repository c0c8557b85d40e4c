/*
 * Loads the gallery's photo folders and shows the first folder's photos in a four-column grid
 * above a confirm button. Taps toggle photos in a selection list. The grid's adapter reads both
 * photos and selected, so every toggle ends by notifying it, and picked photos are drawn at half
 * opacity. Confirm copies the selection into the shared PhotoSelector state, refreshes a waiting
 * feedback screen's list and adapter, and finishes with RESULT_OK.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.mine.menu.PhotoLoader;
import app.mine.menu.PhotoSelector;
import app.model.bean.PhotoFolder;
import app.model.bean.PhotoItem;

/**
 * Picks up to PhotoSelector.maxSelectCount photos of the gallery. The selection starts from
 * PhotoSelector.selectedPhotos and is written back there on confirm; a feedback screen waiting
 * in PhotoSelector.sendLogActivity gets the photos too.
 */
public class PhotoSelectActivity extends Activity {
    /**
     * Stays empty when no folder is found, so the grid then shows nothing and no item click can
     * occur.
     */
    public List<PhotoItem> photos = new ArrayList<>();
    /**
     * The photos picked so far. Membership is checked with contains, so PhotoItem equality decides
     * whether a photo counts as picked.
     */
    public List<PhotoItem> selected = new ArrayList<>();
    public PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.photo_select_title);
        // Only the first folder's photos are shown; any other folders are not used.
        List<PhotoFolder> folders = PhotoLoader.loadPhotoFolders(this, selected);
        if (!folders.isEmpty()) {
            photos = folders.get(0).getPhotoList();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        // Four columns, matching getView, which sizes each tile as a quarter of the grid's width.
        grid.setNumColumns(4);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        Button confirm = new Button(this);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Height 0 with weight 1 lets the grid take all the space the button leaves, so the button
        // stays visible below it.
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirm);
        setContentView(layout);
    }

    /**
     * Tapping a picked photo unpicks it. An unpicked photo is added only while fewer than
     * maxSelectCount are picked; otherwise a toast names the limit. With a limit of 3 and 3 photos
     * picked, a fourth tap shows the toast and changes nothing.
     */
    public void toggle(PhotoItem photo) {
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < PhotoSelector.maxSelectCount) {
            selected.add(photo);
        } else {
            Toast.makeText(this, getString(R.string.photo_select_max, PhotoSelector.maxSelectCount), Toast.LENGTH_SHORT).show();
        }
        // Needed so the grid redraws its tiles with their new opacity.
        adapter.notifyDataSetChanged();
    }

    public void confirm() {
        // A new list, so later toggles in this screen don't change the shared one.
        PhotoSelector.selectedPhotos = new ArrayList<>(selected);
        if (PhotoSelector.sendLogActivity != null) {
            // The feedback screen's list is replaced rather than appended to, and its adapter is
            // notified so that its grid shows the new photos.
            PhotoSelector.sendLogActivity.photos.clear();
            PhotoSelector.sendLogActivity.photos.addAll(selected);
            PhotoSelector.sendLogActivity.adapter.notifyDataSetChanged();
        }
        setResult(RESULT_OK);
        finish();
    }

    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled tile when the grid offers one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoSelectActivity.this);
            // Before the grid is laid out its width is 0, so a fixed 160 px is used; otherwise a
            // 640 px wide grid gives 160 px square tiles.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 160;
            image.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of the width and height, so a 4000x3000 photo becomes 500x375,
            // which keeps thumbnail memory small.
            options.inSampleSize = 8;
            PhotoItem photo = photos.get(position);
            image.setImageBitmap(BitmapFactory.decodeFile(photo.getPhotoPath(), options));
            // Half opacity is the only mark that a photo is picked.
            image.setAlpha(selected.contains(photo) ? 0.5f : 1f);
            return image;
        }
    }
}
