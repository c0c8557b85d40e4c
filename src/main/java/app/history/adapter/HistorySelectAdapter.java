package app.history.adapter;

import android.content.Context;

import java.util.List;

import app.history.ui.HistoryRecordBase;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

/**
 * The sorted vehicle records; in single mode (one device) the serial number is left out of the
 * rows.
 */
public class HistorySelectAdapter extends VehicleSelectAdapter {
    public HistorySelectAdapter(Context context, List<VehicleInfo> vehicles) {
        super(context, vehicles);
    }

    public void setOwner(HistoryRecordBase owner) {
        this.owner = owner;
    }

    public void setSingleMode(boolean singleMode) {
        this.showSerialNo = !singleMode;
        notifyDataSetChanged();
    }
}
