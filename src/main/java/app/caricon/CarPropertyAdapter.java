/*
 * Lists VIN check results as one row per car property: the property name, its recorded value, the
 * real value read from the car, and a yes or no verdict. The holder captures the verdict view's
 * default text colors at creation, so a recycled row that was shown in red for a mismatch is reset
 * when bound to a matching property.
 */
package app.caricon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

import java.util.List;

public class CarPropertyAdapter extends ReportRecyclerAdapter {
    public Context context;
    public List<VinDiagCarPropertyInfo> properties;

    public CarPropertyAdapter(Context context, List<VinDiagCarPropertyInfo> propertyList) {
        this.context = context;
        this.properties = propertyList;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is never asked to index it.
        return properties != null ? properties.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VinDiagCarPropertyInfo carPropertyInfo = properties.get(position);
        CarPropertyViewHolder carPropertyViewHolder = (CarPropertyViewHolder) holder;
        carPropertyViewHolder.propertyView.setText(carPropertyInfo.getPropertyName());
        carPropertyViewHolder.originalDataView.setText(carPropertyInfo.getPropertyValue());
        carPropertyViewHolder.realDataView.setText(carPropertyInfo.getRealData());
        // Correct properties restore the colors saved in the holder; incorrect ones use the red
        // color resource.
        if(carPropertyInfo.isCorrect()){
            carPropertyViewHolder.verifyResultView.setText(R.string.yes);
            carPropertyViewHolder.verifyResultView.setTextColor(carPropertyViewHolder.defaultVerifyColors);
        }else{
            carPropertyViewHolder.verifyResultView.setText(R.string.no);
            carPropertyViewHolder.verifyResultView.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vin_diag_report_car_property_item, parent, false);
        return new CarPropertyViewHolder(view);
    }

    public class CarPropertyViewHolder extends ReportRecyclerViewHolder {
        public TextView propertyView;
        public TextView originalDataView;
        public TextView realDataView;
        public TextView verifyResultView;
        private ColorStateList defaultVerifyColors;

        public CarPropertyViewHolder(View itemView) {
            super(itemView);
            propertyView = (TextView) itemView.findViewById(R.id.vin_diag_car_property);
            originalDataView = (TextView) itemView.findViewById(R.id.vin_diag_car_original_data);
            realDataView = (TextView) itemView.findViewById(R.id.vin_diag_car_real_data);
            verifyResultView = (TextView) itemView.findViewById(R.id.vin_diag_verify_result);
            // Read before any bind changes the color, so it holds the colors the layout was
            // inflated with.
            defaultVerifyColors = verifyResultView.getTextColors();
        }
    }
}
