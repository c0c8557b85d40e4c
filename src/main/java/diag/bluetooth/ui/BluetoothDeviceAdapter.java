/*
 * Renders Bluetooth devices as list rows showing name, address, pairing and connection status, and
 * an icon, reusing row views through a holder kept in each view's tag. Each bind sets the text and
 * colors in layers: a base look from the paired and connected state, then a TPMS override that
 * marks the device saved in preferences, then a connecting override. Later layers win. The two
 * mode setters only store their flags, so rows change on the next getView call, after the caller
 * refreshes the list.
 */
package diag.bluetooth.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.bluetooth.model.BluetoothDevice2;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {
    public int selectedPosition = 0;
    /**
     * Read once when the adapter is built, and applied only when a row is first inflated, so
     * recycled rows keep the colors from their inflation.
     */
    public boolean useLightTheme = GDApplication.isPadxPro();
    /**
     * When true, the connection text comes from the saved TPMS gun serial number instead of the
     * device's own status.
     */
    public boolean tpmsMode = false;
    /**
     * When true, every row shows the click-to-connect prompt in red, overriding both the base and
     * the TPMS states.
     */
    public boolean connecting = false;
    /**
     * Holder of the row most recently bound, reassigned on every getView call.
     */
    public ViewHolder holder = null;
    /**
     * Held by reference; getCount reads its size on each call, so changes the caller makes show
     * only after the list is refreshed.
     */
    public ArrayList<BluetoothDevice2> devices;
    public LayoutInflater inflater;
    public Context context;

    public BluetoothDeviceAdapter(ArrayList<BluetoothDevice2> devices, Context context) {
        this.devices = devices;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setTpmsMode(boolean tpmsMode) {
        this.tpmsMode = tpmsMode;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_bluetooth, null);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.bluetootn_status_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.bluetooth_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.bluetooth_address);
            holder.pairStatusView = (TextView) convertView.findViewById(R.id.bluetooth_pair_status);
            holder.connStatusView = (TextView) convertView.findViewById(R.id.bluetooth_conn_status);
            // These colors are set when the row is inflated; the status color is restored on each
            // bind below. The name color is
            // overwritten on every bind below anyway.
            if (useLightTheme) {
                holder.nameView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
                holder.addressView.setTextColor(context.getResources().getColor(GDApplication.isOurauto() ? R.color.color_c2c2c2 : R.color.color_999999));
                holder.pairStatusView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
                holder.connStatusView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.white));
            }
            // Snapshot taken after any light-theme tint, so the red that the TPMS or connecting
            // branch set on an earlier use of this row does not carry over.
            holder.connStatusColors = holder.connStatusView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(devices.get(position).getName());
        holder.addressView.setText(devices.get(position).getAddress());
        holder.connStatusView.setText(devices.get(position).getConnectionStatus());
        holder.connStatusView.setTextColor(holder.connStatusColors);
        holder.pairStatusView.setText(devices.get(position).isPaired() ? R.string.tv_paired
                : R.string.tv_unpair);

        // A paired but unconnected device, for example, takes the else branch and gets a red name
        // and the blue icon.
        if (!devices.get(position).isPaired() && !devices.get(position).isConnected()) {
            holder.nameView.setTextColor(convertView.getContext().getResources()
                    .getColor(R.color.basedialog_main_text_color));
            holder.statusImage.setImageResource(R.drawable.icon_bluetooth_disable);
        } else {
            holder.nameView.setTextColor(Color.RED);
            holder.statusImage.setImageResource(R.drawable.icon_bluetooth_blue);
        }

        if (tpmsMode) {
            // The preference lookup runs on every row bind while TPMS mode is on.
            PreferenceHelper preferenceHelper = PreferenceHelper.analyzeBatteryMode(context);
            String tpmsGunSerialNo = preferenceHelper.getString("TpmsGunSerialNo");

            // The device whose name matches the saved TPMS gun serial number is shown as connected
            if (!TextUtils.isEmpty(tpmsGunSerialNo) && devices.get(position).getName().equalsIgnoreCase(tpmsGunSerialNo)) {
                holder.connStatusView.setText(R.string.bluetooth_connected);
                holder.nameView.setTextColor(convertView.getContext().getResources().getColor(R.color.text_blue));
                holder.statusImage.setImageResource(R.drawable.icon_bluetooth_blue);
            } else {
                // Only the text and colors change here; the icon stays as the base state set it.
                holder.connStatusView.setText(R.string.bluetooth_click_connect);
                holder.connStatusView.setTextColor(Color.RED);
                holder.nameView.setTextColor(Color.RED);
            }
        }

        // Applied last, so it overrides the TPMS text and colors; the icon is left as already set.
        if (connecting) {
            holder.connStatusView.setText(R.string.bluetooth_click_connect);
            holder.connStatusView.setTextColor(Color.RED);
            holder.nameView.setTextColor(Color.RED);
        }

        return convertView;
    }


    /**
     * Caches one row's views together with that row's default status colors, stored as the row
     * view's tag.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView pairStatusView;
        public TextView connStatusView;
        public ImageView statusImage;
        public ColorStateList connStatusColors;
    }
}
