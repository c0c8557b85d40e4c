/*
 * Shows one card per vehicle, with its VIN and one row per property giving the name, the value on
 * record, a checkbox and an edit field. Binding wires each row's listeners to write the tester's
 * choices straight into the VinDiagCarPropertyInfo objects of the list, which is held by
 * reference, so the caller's objects change as the tester works. applyConsistency later reads
 * those same objects to set each vehicle's verdict, so it must run after the edits are done.
 */
package e.h.x.a.w0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

/**
 * One card a VIN: the register's properties of that vehicle, each with a check for "correct" and,
 * when it is not, a field for the real value.
 */
public class VinDiagCarInfoAdapter extends RecyclerView.Adapter<VinDiagCarInfoAdapter.Holder> {
    private final Context context;
    private List<VinDiagCarInfo> carInfos;

    public VinDiagCarInfoAdapter(Context context, List<VinDiagCarInfo> carInfos) {
        this.context = context;
        this.carInfos = carInfos;
    }

    public void setCarInfos(List<VinDiagCarInfo> carInfos) {
        this.carInfos = carInfos;
        notifyDataSetChanged();
    }

    /**
     * Settles each vehicle's verdict from the tester's checks: consistent when every property is
     * correct and the systems reported a single VIN. A correct property's real value is its value
     * on record.
     */
    public void applyConsistency(boolean singleVin) {
        if (carInfos == null) {
            return;
        }
        // Vehicles are judged on their own, so one wrong property only clears the verdict of its
        // own vehicle.
        for (VinDiagCarInfo carInfo : carInfos) {
            boolean allCorrect = true;
            for (VinDiagCarPropertyInfo property : carInfo.getCarInfoList()) {
                if (property.isCorrect()) {
                    // For example, a plate on record as "AB123" that is checked correct gets
                    // "AB123" as its real data, whatever text its field held earlier.
                    property.setRealData(property.getPropertyValue());
                } else {
                    allCorrect = false;
                }
            }
            // For example, three correct properties with singleVin false still give false. An
            // empty property list leaves allCorrect true, so that vehicle's verdict equals
            // singleVin.
            carInfo.setAllConsistent(singleVin && allCorrect);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_vin_diag_car_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VinDiagCarInfo carInfo = carInfos.get(position);
        holder.vinText.setText(carInfo.getVin());
        // Holders are recycled, so without clearing, a reused card would keep the previous
        // vehicle's rows under the new ones.
        holder.properties.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final VinDiagCarPropertyInfo property : carInfo.getCarInfoList()) {
            View row = inflater.inflate(R.layout.item_vin_diag_property, holder.properties, false);
            ((TextView) row.findViewById(R.id.tv_property_name)).setText(property.getPropertyName());
            ((TextView) row.findViewById(R.id.tv_property_value)).setText(property.getPropertyValue());
            final EditText realData = (EditText) row.findViewById(R.id.et_real_data);
            CheckBox correct = (CheckBox) row.findViewById(R.id.cb_property_correct);
            // The checkbox and field are set before any listener is attached, so showing the
            // model's state writes nothing back into it.
            correct.setChecked(property.isCorrect());
            realData.setEnabled(!property.isCorrect());
            // A correct property shows an empty, disabled field, and its stored real data is left
            // as it is.
            realData.setText(property.isCorrect() ? "" : property.getRealData());
            correct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    property.setCorrect(isChecked);
                    realData.setEnabled(!isChecked);
                    // Unchecking takes whatever the field holds, possibly an empty string, as the
                    // real data until the tester types.
                    property.setRealData(isChecked ? property.getPropertyValue() : realData.getText().toString());
                }
            });
            realData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While the property is checked, the real data stays equal to the value on
                    // record.
                    if (!property.isCorrect()) {
                        property.setRealData(s.toString());
                    }
                }
            });
            holder.properties.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return carInfos == null ? 0 : carInfos.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView vinText;
        final LinearLayout properties;

        Holder(View view) {
            super(view);
            vinText = (TextView) view.findViewById(R.id.tv_vin);
            properties = (LinearLayout) view.findViewById(R.id.ll_properties);
        }
    }
}
