/*
 * Binds a list of EcuUpgradeInfo entries to rows of an ECU list. Each row shows the unit's name,
 * current and new software version, package size or progress, and a state text whose string, color
 * and progress drawable follow the entry's int state. setItems stores the list the rows read, and
 * getView fills a row from an entry and writes checkbox changes back into it before calling the
 * ItemClickListener. After a "SW:a." prefix is stripped, isNewerVersion compares the two versions,
 * and a higher new one gets an icon and a checked box. Detail taps go to the fragment given by
 * setFragment.
 */
package ecu.refresh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ecu_refresh.SkyEcuRefreshFragment;

import sky.model.EcuUpgradeInfo;
import app.core.pro.ui.home.ItemClickListener;
import app.util2.AppUtils;

import java.util.List;

public class SkyEcuListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Kept as the caller's own list, so checkbox changes land in the caller's entries; null until
     * setItems, which getCount treats as empty.
     */
    public List<EcuUpgradeInfo> items;
    public LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    /**
     * Set by setFragment; detail taps are dropped while it is null.
     */
    public SkyEcuRefreshFragment fragment;

    public SkyEcuListAdapter(Context context, ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<EcuUpgradeInfo> getItems() {
        return items;
    }

    /**
     * Caches a row's views in the row's tag so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public TextView nameView;           // ECU 名称
        public TextView detailView;
        public TextView oldVersionView;
        public TextView newVersionView;
        public TextView stateView;

        public ProgressBar progressBar;
        public ImageView newIcon;
        public CheckBox checkBox;
        public TextView sizeView;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        // Reports no autofill options for this adapter.
        return new CharSequence[0];
    }

    /**
     * Does not notify observers; call notifyDataSetChanged afterwards for the rows to show the new
     * list.
     */
    public void setItems(List<EcuUpgradeInfo> items) {
        Log.i("sky", "setList  list:" + items.size());
        this.items = items;
    }

    /**
     * Compares dot-separated decimal versions segment by segment and returns true only when
     * targetVersion is higher; either one empty gives false, and a segment that is not a decimal
     * integer makes Integer.parseInt throw NumberFormatException out of this method.
     */
    public static boolean isNewerVersion(String targetVersion, String currentVersion) {
        // 对比新版本和当前版本
        if (TextUtils.equals(targetVersion, "")) {
            return false;
        } else if (TextUtils.equals(currentVersion, ""))
            return false;
        String[] targetSegments = targetVersion.split("\\.");
        String[] currentSegments = currentVersion.split("\\.");

        // Same length: the first differing segment decides, and all segments equal falls through
        // to false; "2.10" vs "2.9" gives true because 10 > 9 as numbers.
        if (targetSegments.length == currentSegments.length) {
            for (int i = 0; i < targetSegments.length; i++) {
                if (Integer.parseInt(targetSegments[i]) > Integer.parseInt(currentSegments[i])) {
                    return true;
                }
                if (Integer.parseInt(targetSegments[i]) < Integer.parseInt(currentSegments[i])) {
                    return false;
                }

                Integer.parseInt(targetSegments[i]);
                Integer.parseInt(currentSegments[i]);
            }
        } else if (targetSegments.length > currentSegments.length) {
            for (int i = 0; i < currentSegments.length; i++) {
                if (Integer.parseInt(targetSegments[i]) > Integer.parseInt(currentSegments[i])) {
                    return true;
                }
                if (Integer.parseInt(targetSegments[i]) < Integer.parseInt(currentSegments[i])) {
                    return false;
                }
                if (Integer.parseInt(targetSegments[i]) == Integer.parseInt(currentSegments[i])) {
                    if (i == currentSegments.length - 1) {
                        // 目标版本更长且前面各段都相同时，从最后一个相同段之后起检查目标版本剩余各段是否全为0
                        for (int j = i + 1; j < targetSegments.length; j++) {
                            if (Integer.parseInt(targetSegments[j]) != 0) {
                                return true;
                            }

                            if (j == targetSegments.length - 1) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        } else {
            // Target shorter: a matching prefix gives false, as in "1.2" vs "1.2.5"; only a higher
            // segment within the target's length gives true, as in "1.3" vs "1.2.5".
            for (int i = 0; i < targetSegments.length; i++) {
                if (Integer.parseInt(targetSegments[i]) > Integer.parseInt(currentSegments[i])) {
                    return true;
                }
                if (Integer.parseInt(targetSegments[i]) < Integer.parseInt(currentSegments[i])) {
                    return false;
                }
                if (Integer.parseInt(targetSegments[i]) == Integer.parseInt(currentSegments[i])) {
                    // For a one-segment target the loop simply ends and the final return also
                    // gives false.
                    if (targetSegments.length != 1 && i == targetSegments.length - 1) {
                        return false;
                    }
                }
            }
        }

        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated without a parent; a recycled one reuses the holder stored in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_sky_ecu_list, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.detailView = (TextView) view.findViewById(R.id.tv_detail);
            holder.oldVersionView = (TextView) view.findViewById(R.id.tv_software_old_version);
            holder.newVersionView = (TextView) view.findViewById(R.id.tv_software_new_version);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress_item);
            holder.stateView = (TextView) view.findViewById(R.id.tv_state_item);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_size_item);
            holder.newIcon = (ImageView) view.findViewById(R.id.img_new);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_list_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final EcuUpgradeInfo item = items.get(position);
        if (item != null) {
            Log.i("sky", "bean name:" + item.getEcuName() + " state:" + item.getState());
            holder.nameView.setText(item.getEcuName());
            holder.newVersionView.setText(item.getSwVersion());
            holder.oldVersionView.setText(item.getCurrentswVersion());
            holder.progressBar.setProgress(item.getProgress());
            // Shows the offline package's file size formatted by AppUtils; the view stays hidden
            // unless state is 10.
            holder.sizeView.setText(AppUtils.formatFileSize(item.getOfflineEcuPackage().getFilesize()));

            // The handler captures this bind's position and is replaced on every bind, so a
            // recycled row reports its current entry.
            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment != null) {
                        fragment.onDetailClick(view, position);
                    }
                }
            });

            // Dropping the old listener first stops setChecked from firing the handler of the
            // row's earlier entry and flipping that entry's check.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.isCheck());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes the new check state into the entry, then tells the ItemClickListener.
                    item.setCheck(isChecked);
                    itemClickListener.onItemCheckChanged();
                }
            });

            // Removes every "SW:a." occurrence so that only dotted numbers remain for parsing.
            String swVersion = item.getSwVersion().replace("SW:a.", "");
            String currentSwVersion = item.getCurrentswVersion().replace("SW:a.", "");
            if (isNewerVersion(swVersion, currentSwVersion)) {
                holder.newIcon.setVisibility(View.VISIBLE);
                // Runs after the listener is attached, so checking an unchecked box also calls
                // onItemCheckChanged; each bind of such a row checks it again, even after the user
                // cleared it.
                item.setCheck(true);
                holder.checkBox.setChecked(true);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }

            // State 10 shows only the package size; every other state shows the progress bar and
            // state text instead.
            if (item.getState() == 10) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sizeView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
            }

            // Each case sets the state text and mostly its color and drawable; state 2 leaves the
            // text color and 9 leaves color and drawable as the reused row had them, and values
            // with no case, 10 included, change none of them.
            switch (item.getState()) {
                case 0:
                    holder.stateView.setText(context.getString(R.string.down_state_0));
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                    break;
                case 1:
                    holder.stateView.setText(context.getString(R.string.down_state_1));
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_downloading));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.downloading));
                    break;
                case 2:
                    holder.stateView.setText(context.getString(R.string.down_state_2));
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    break;
                case 3:
                // States 3 and 5 share the fail drawable, color and text.
                case 5:
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.download_fail));
                    holder.stateView.setText(context.getString(R.string.down_state_3));
                    break;
                case 4:
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.install_success));
                    // State 4 reuses state 2's text, but in the install_success color.
                    holder.stateView.setText(context.getString(R.string.down_state_2));
                    break;
                case 6:
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.installing));
                    holder.stateView.setText(context.getString(R.string.sky_refreshing));
                    break;
                case 7:
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.install_success));
                    holder.stateView.setText(context.getString(R.string.sky_refresh_success));
                    break;
                case 8:
                    holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_mini_fail));
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.download_fail));
                    holder.stateView.setText(context.getString(R.string.sky_refresh_fail));
                    break;
                case 9:
                    holder.stateView.setText(context.getString(R.string.down_state_8));
                    break;
            }
        }
        return view;
    }

    public void setFragment(SkyEcuRefreshFragment fragment) {
        this.fragment = fragment;
    }
}
