/*
 * Shows a list of ToolItem entries as grid cells, each with an image resource and a title string
 * resource. getView inflates a cell once and stores its views in a ViewHolder set as the view tag.
 * When a cell is reused, it only binds the icon and title for the new position.
 */
package app.ui.toolsgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.module.tools.bean.ToolItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Gridview的item适配器
 */
public class GridItemAdapter extends BaseAdapter {
    public Context context;             // 运行上下文
    public List<ToolItem> items;          // 工具项集合
    public LayoutInflater inflater;    // 视图容器
    public ViewHolder holder;          // 自定义控件集合

    public GridItemAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the list reference; the grid shows the new items after notifyDataSetChanged is
     * called.
     */
    public void setItems(List<ToolItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid asks for no positions from getItem or getView,
        // which do not check for null.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so the IDs change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            holder = new ViewHolder();
            // 根据自定义的Item布局加载布局
            convertView = inflater.inflate(R.layout.tools_gridview_item, null);
            holder.icon = convertView.findViewById(R.id.img_icon);
            holder.title = convertView.findViewById(R.id.tv_title);

            // 将设置好的布局保存到缓存中，并将其设置在Tag里，
            // 以便后面方便取出Tag使用，以提高GridView的加载速度
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置控件集合里面的数据
        holder.icon.setBackgroundResource(items.get(position).getImageResid());
        holder.title.setText(items.get(position).getTitleResid());
        return convertView;
    }

    /**
     * Item布局控件集合
     */
    public class ViewHolder {
        public ImageView icon;    // 图标
        public TextView title;    // 标题
    }
}
