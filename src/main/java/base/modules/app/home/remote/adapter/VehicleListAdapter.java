/*
 * Fills list rows with recent vehicles, reading the backing list each time the list view asks for
 * a count or a row. A null list, given to the constructor or to setData, becomes an empty one, so
 * the count is 0 rather than an error. setData swaps the list and asks the view to redraw. Each
 * bound row reads the listener only at tap time, so the listener can be set before or after rows
 * are shown.
 */
package base.modules.app.home.remote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.main.pro.model.recent.bean.RecentVehicle;

import java.util.ArrayList;
import java.util.List;

/** The recently diagnosed vehicles, one card each (brand and VIN); a tap on a card reaches the listener. */
public class VehicleListAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<RecentVehicle> vehicles;
    /**
     * May stay null; a tap then does nothing.
     */
    private OnItemClickListener listener;

    public VehicleListAdapter(Context context, List<RecentVehicle> vehicles) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.vehicles = vehicles == null ? new ArrayList<RecentVehicle>() : vehicles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<RecentVehicle> vehicles) {
        this.vehicles = vehicles == null ? new ArrayList<RecentVehicle>() : vehicles;
        // Makes the list view ask again for the count and rows, so the new list shows without a
        // new adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a vehicle across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; inflating with attach false leaves attaching to
        // the list view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recent_vehicle, parent, false);
        RecentVehicle vehicle = vehicles.get(position);
        ((TextView) view.findViewById(R.id.tv_car_brand)).setText(vehicle.getCar_brand());
        ((TextView) view.findViewById(R.id.tv_car_vin)).setText(vehicle.getCar_vin());
        // The click handler is replaced on every bind, so a recycled row reports the position it
        // now shows, not the one it was first made for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }
}
