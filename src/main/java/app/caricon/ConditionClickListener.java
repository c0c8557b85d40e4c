/*
 * Shows a drop-down of operating-condition choices under a row's condition spinner. On click it
 * first dismisses every popup held in the adapter's shared popup map and empties the map, so the
 * map holds at most one condition popup at a time. It then builds an OptionPopup as wide as the
 * spinner, records it under that spinner and shows the bean's condition labels. A picked entry
 * goes to ConditionItemClickListener, which reads this listener's spinner, bean and adapter
 * fields.
 */
package app.caricon;

import android.view.View;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import app.ui.dialog.OptionPopup;

public class ConditionClickListener implements View.OnClickListener {
    public final FaultCodeListAdapter adapter;
    public final TextView spinner;
    public final BasicFaultCodeBean bean;

    public ConditionClickListener(FaultCodeListAdapter faultCodeListAdapter, TextView spinner, BasicFaultCodeBean bean) {
        this.adapter = faultCodeListAdapter;
        this.spinner = spinner;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (FaultCodeListAdapter.getPopupMap(adapter).size() != 0) {
            for (TextView key : FaultCodeListAdapter.getPopupMap(adapter).keySet()) {
                FaultCodeListAdapter.getPopupMap(adapter).get(key).dismiss();
            }
        }
        FaultCodeListAdapter.getPopupMap(adapter).clear();
        OptionPopup conditionPopup = new OptionPopup(FaultCodeListAdapter.getContext(adapter));
        conditionPopup.setOutsideTouchable(true);
        FaultCodeListAdapter.getPopupMap(adapter).put(spinner, conditionPopup);
        conditionPopup.setWidth(spinner.getWidth());
        conditionPopup.setOnItemClickListener(new ConditionItemClickListener(this));
        // The cast holds because getView attaches this listener only to condition beans with more
        // than one condition; the third argument 0 goes straight through to showAtAnchor.
        conditionPopup.showAtAnchor(spinner, ((BasicConditionFaultCodeBean) bean).getArrCondition(), 0);
    }
}
