/*
 * Adapter that lists the ServerManager's servers with a checkbox, a name and a delay in
 * milliseconds per row. It tracks at most one selected row in selectedPosition, where -1 means
 * none, and each redraw repaints every checkbox from that value. The list is read from the manager
 * again only when refresh is called.
 */
package app.ui.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.server.ServerInfo;
import app.server.ServerManager;

import java.util.ArrayList;

public class ServerListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ViewHolder holder;
    public ArrayList<ServerInfo> servers;
    /**
     * Starts at 0, so the first server is preselected until the user changes it.
     */
    public int selectedPosition = 0;

    public ServerListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        servers = ServerManager.getInstance().getServers();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void refresh() {
        servers = ServerManager.getInstance().getServers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return servers == null ? 0 : servers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_server_info, null);
            holder.checkBox = convertView.findViewById(R.id.select_checkbox);
            holder.nameText = convertView.findViewById(R.id.service_name);
            holder.speedText = convertView.findViewById(R.id.tv_speed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag is updated before setChecked because setChecked can fire the listener, which
        // reads the tag to get the row's position. A recycled row with a stale tag would report
        // its old position.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(checkListener);
        holder.checkBox.setChecked(this.selectedPosition == position ? true : false);
        holder.nameText.setText(servers.get(position).name);
        holder.nameText.setTag(position);
        holder.nameText.setOnClickListener(clickListener);
        long currentSpeed = servers.get(position).speed;

        // 有上次测速结果时取平均值
        if (servers.get(position).lastSpeed > 0) {
            currentSpeed = (currentSpeed + servers.get(position).lastSpeed) / 2;
        }

        holder.speedText.setText(currentSpeed + " ms");

        holder.speedText.setTag(position);
        holder.speedText.setOnClickListener(clickListener);
        return convertView;
    }

    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int) buttonView.getTag();
            // Checking selects the row and repaints, which unchecks the previously selected row.
            // Unchecking the selected row leaves nothing selected, and unchecking any other row
            // changes nothing.
            if (isChecked == true) {
                selectedPosition = position;
                notifyDataSetChanged();
            } else {
                if(selectedPosition == position) {
                    selectedPosition = -1;
                }
            }
        }

    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Tapping the selected row clears the selection, and tapping another row moves it
            // there. For example, with selection 2, tapping 2 gives -1 and tapping 0 gives 0.
            selectedPosition = selectedPosition == position ? -1 : position;
            notifyDataSetChanged();
        }
    };

    public class ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public TextView speedText;
    }
}
