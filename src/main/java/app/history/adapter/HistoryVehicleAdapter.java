/*
 * Tints one row of the vehicle list. setSelection stores the row and redraws. openRecords records
 * the tapped row before the base class opens its records, so the row opened last is the one the
 * base getView highlights.
 */
package app.history.adapter;

import android.content.Context;

import java.util.List;

import app.history.ui.HistoryRecordBase;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

/**
 * The vehicles recorded on the chosen date; the one opened last is highlighted.
 */
public class HistoryVehicleAdapter extends VehicleSelectAdapter {
    /**
     * A value of -1 matches no row, so nothing is highlighted until a row is set.
     */
    public int selection = -1;

    public HistoryVehicleAdapter(Context context, List<VehicleInfo> vehicles) {
        super(context, vehicles);
    }

    public void setOwner(HistoryRecordBase owner) {
        // The base getView gives rows a click listener only when an owner is set.
        this.owner = owner;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public void openRecords(int position) {
        setSelection(position);
        super.openRecords(position);
    }

    @Override
    public boolean isHighlighted(int position) {
        return position == selection;
    }
}
