/*
 * Fills a grid of tool cells from a list of ApkInfo, one cell per entry in list order, inflating
 * item_other_apk only when no recycled cell is given. A cell shows the icon and label of the
 * entry's ResolveInfo when it has one, loaded through the PackageManager. Otherwise it shows the
 * entry's own icon resource and name.
 */
package app.core.pro.home.other.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import app.tools.menu.model.ApkInfo;

/**
 * Grid of tools: one cell per ApkInfo, in list order. Installed apps (type 0) show their own
 * label and icon, built-in tools their name and icon resource.
 */
public class ApkGridAdapter extends BaseAdapter {
    public final Context context;
    public final List<ApkInfo> items;

    public ApkGridAdapter(Context context, List<ApkInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing on size.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_other_apk, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_apk_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_apk_name);
        ApkInfo item = items.get(position);
        // Both branches set both the icon and the name, so a recycled cell never keeps the
        // previous entry's icon or name.
        if (item.getResolveInfo() != null) {
            PackageManager pm = context.getPackageManager();
            icon.setImageDrawable(item.getResolveInfo().loadIcon(pm));
            name.setText(item.getResolveInfo().loadLabel(pm));
        } else {
            icon.setImageResource(item.getIconResId());
            name.setText(item.getName());
        }
        return convertView;
    }
}
