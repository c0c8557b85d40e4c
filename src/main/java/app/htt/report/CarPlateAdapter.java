/*
 * Turns a JSON array of vehicles into CarPlateInfo rows and shows each row as a plate, VIN and
 * fuel type in the htt_select_item layout. Parsing happens once, in the constructor. Later changes
 * to the array are not seen, because the adapter only keeps its own list. Rows are recycled
 * through a ViewHolder that is stored as the tag of each inflated view.
 */
package app.htt.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPlateAdapter extends BaseAdapter {
    public Context context;
    public List<CarPlateInfo> plates;
    public LayoutInflater inflater;
    /**
     * Holds whichever holder getView created or fetched last, so its value is only meaningful
     * during a single getView call.
     */
    public ViewHolder holder;

    /**
     * A null array gives an empty list. Each element must have LicensePlateNumber, VIN and
     * FuelType as JSON strings. If one of them is missing, getString throws, the exception is
     * printed and that element is skipped. The list is then shorter than the array, so positions
     * may not match array indexes.
     */
    public CarPlateAdapter(Context context, JSONArray vehicle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.plates = new ArrayList<>();
        if (vehicle != null) {
            for (int i = 0; i < vehicle.length(); i++) {
                JSONObject vehicleInfo;
                try {
                    vehicleInfo = vehicle.getJSONObject(i);
                    CarPlateInfo info = new CarPlateInfo();
                    String plate = vehicleInfo.getString("LicensePlateNumber");
                    String vin = vehicleInfo.getString("VIN");
                    String fuelType = vehicleInfo.getString("FuelType");
                    info.setPlate(plate);
                    info.setVin(vin);
                    info.setFuelType(fuelType);
                    plates.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public int getCount() {
        return plates != null ? plates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, so a position in range always maps to a parsed row; one
        // outside 0..size-1 makes List.get throw.
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no view to recycle. A recycled view already
        // carries its holder as its tag, so the findViewById lookups are done once per inflated
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.htt_select_item, null);
            holder.iconBg = (RelativeLayout) convertView.findViewById(R.id.view_car_icon_bg);
            holder.plateText = (TextView) convertView.findViewById(R.id.tv_plate);
            holder.vinText = (TextView) convertView.findViewById(R.id.tv_vin_info);
            holder.fuelText = (TextView) convertView.findViewById(R.id.tv_fuel_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, including for recycled rows, so a reused view
        // never keeps the text of its previous position.
        CarPlateInfo item = (CarPlateInfo) getItem(position);
        holder.plateText.setText(item.getPlate());
        holder.vinText.setText(item.getVin());
        holder.fuelText.setText(item.getFuelType());
        return convertView;
    }


    public class ViewHolder {
        public RelativeLayout iconBg;
        public TextView plateText;
        public TextView vinText;
        public TextView fuelText;
    }


    public class CarPlateInfo {
        public String plate;
        public String vin;
        public String fuelType;

        public String getFuelType() {
            return fuelType;
        }

        public String getPlate() {
            return plate;
        }

        public String getVin() {
            return vin;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
