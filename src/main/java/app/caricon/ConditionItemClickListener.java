/*
 * Applies a condition picked in the popup from ConditionClickListener: the spinner shows the
 * chosen label, the bean stores the index and copies in the fault data of the matching DTC entry,
 * and the adapter redraws every row.
 */
package app.caricon;

import android.view.View;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

public class ConditionItemClickListener implements AdapterView.OnItemClickListener {
    public final ConditionClickListener listener;

    public ConditionItemClickListener(ConditionClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.spinner.setText(((BasicConditionFaultCodeBean) listener.bean).getArrCondition().get(position));
        ((BasicConditionFaultCodeBean) listener.bean).setCurrConditionSn(position);
        // getArrDTC is read with the same index as getArrCondition, so picking position 2 copies
        // the third DTC entry into the bean that the row draws.
        BasicFaultCodeBean conditionBean = (BasicFaultCodeBean) (((BasicConditionFaultCodeBean) listener.bean).getArrDTC().get(position));
        listener.bean.CopyDTCValue(conditionBean);
        listener.adapter.notifyDataSetChanged();
    }
}
