/*
 * Lists vehicle records as check rows: make, model and year, then VIN, serial number and time
 * stamp on further lines. Each VehicleInfo carries its own select state, so selectAll, unselectAll
 * and taps change the items themselves and then redraw. The owner page's selectMode sets how a tap
 * acts. In select mode it shows check boxes, and a tap toggles the item and calls
 * owner.toggleEditMode. Otherwise a tap goes to openRecords, which subclasses may extend. Without
 * an owner, rows take no clicks.
 */
package app.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import app.history.ui.HistoryRecordBase;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

/**
 * Rows of vehicle records that can be ticked for deletion: select state 1 is ticked. In edit mode
 * a tap ticks or unticks the row and tells the history page, which updates its buttons; otherwise it
 * opens the vehicle's records.
 */
public abstract class VehicleSelectAdapter extends BaseAdapter {
    public final Context context;
    public List<VehicleInfo> vehicles = new ArrayList<>();
    public HistoryRecordBase owner;
    /**
     * When false, the serial number line is left out of every row.
     */
    public boolean showSerialNo = true;

    public VehicleSelectAdapter(Context context, List<VehicleInfo> vehicles) {
        this.context = context;
        setVehicles(vehicles);
    }

    public void setVehicles(List<VehicleInfo> vehicles) {
        // Unlike setAll, this does not call notifyDataSetChanged, so callers must redraw the list
        // themselves.
        this.vehicles = vehicles == null ? new ArrayList<VehicleInfo>() : vehicles;
    }

    public void selectAll() {
        setAll(1);
    }

    public void unselectAll() {
        setAll(0);
    }

    /**
     * Sets every item to state, then redraws once; 1 is ticked and 0 is not.
     */
    private void setAll(int state) {
        for (VehicleInfo vehicle : vehicles) {
            vehicle.setSelectState(state);
        }
        notifyDataSetChanged();
    }

    /**
     * Subclasses return true for a row to tint it light blue in getView.
     */
    public boolean isHighlighted(int position) {
        return false;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final VehicleInfo vehicle = vehicles.get(position);
        CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        StringBuilder text = new StringBuilder();
        text.append(vehicle.getMark()).append(' ').append(vehicle.getModel()).append(' ').append(vehicle.getYear());
        // An empty VIN or a null serial number drops its line. Make, model, year and time stamp
        // are appended as they are, so a null one shows as "null".
        if (vehicle.getVIN() != null && !vehicle.getVIN().isEmpty()) {
            text.append("\nVIN ").append(vehicle.getVIN());
        }
        if (showSerialNo && vehicle.getSN() != null) {
            text.append("\n").append(vehicle.getSN());
        }
        text.append("\n").append(vehicle.getTimeStamp());
        row.setText(text.toString());
        boolean editing = owner != null && owner.selectMode;
        // Outside select mode the check mark drawable is cleared (0). In select mode it is then
        // replaced by the on or off box, following the item state.
        row.setCheckMarkDrawable(editing ? android.R.drawable.checkbox_off_background : 0);
        if (editing) {
            row.setCheckMarkDrawable(vehicle.getSelectState() == 1
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
        // The checked state follows the item even outside select mode, where no mark is drawn.
        row.setChecked(vehicle.getSelectState() == 1);
        convertView.setBackgroundColor(isHighlighted(position) ? Color.rgb(0xCF, 0xE8, 0xFC) : Color.TRANSPARENT);
        // The listener is replaced on every bind, so a reused row acts on its current vehicle and
        // position.
        convertView.setOnClickListener(owner == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!owner.selectMode) {
                    openRecords(position);
                    return;
                }
                // Toggles between 1 and 0; any other state value becomes 1.
                vehicle.setSelectState(vehicle.getSelectState() == 1 ? 0 : 1);
                notifyDataSetChanged();
                // Called after the toggle, so the page sees the new state when it updates its
                // buttons.
                owner.toggleEditMode();
            }
        });
        return convertView;
    }

    /** Outside edit mode a tap opens the vehicle's history records. */
    public void openRecords(int position) {
        owner.selectVehicle(position);
    }
}
