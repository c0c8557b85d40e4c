package app.caricon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;

import java.util.ArrayList;
import java.util.List;

import app.common.pro.activity.diagnose.model.VmBitsBean;

/**
 * The bit definitions of the selected coding section: a single bit is a check box, a bit range a
 * spinner of its named values. A change is kept in the bean (a spinner's value becomes the bean's
 * current value) and reported to the coding page, which rebuilds the section byte.
 */
public class BitsGridAdapter extends BaseAdapter {
    public final Context context;
    public List<VmBitsBean> data = new ArrayList<VmBitsBean>();
    public VMEncodingFragment.BitCallback bitCallback;

    public BitsGridAdapter(Context context) {
        this.context = context;
    }

    public void setBitCallback(VMEncodingFragment.BitCallback bitCallback) {
        this.bitCallback = bitCallback;
    }

    public void setData(List<VmBitsBean> data) {
        this.data = data != null ? data : new ArrayList<VmBitsBean>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** "Bit 3" for a single bit; "Bit 1-3" for a range (bitSn 0x13). */
    public static String bitLabel(VmBitsBean bean) {
        int sn = bean.getBitSn();
        if (bean.getBitAtt() == 0) {
            return "Bit " + sn;
        }
        return "Bit " + ((sn & 0xF0) >> 4) + "-" + (sn & 0x0F);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vm_bits, parent, false);
        }
        final VmBitsBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bit_sn)).setText(bitLabel(bean));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_bit);
        Spinner spinner = (Spinner) convertView.findViewById(R.id.sp_bit);
        checkBox.setOnCheckedChangeListener(null);
        spinner.setOnItemSelectedListener(null);
        if (bean.getBitAtt() == 0) {
            spinner.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(bean.getBitDescs().isEmpty() ? "" : bean.getBitDescs().get(0));
            checkBox.setChecked(bean.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (bitCallback != null) {
                        bitCallback.checkBoxChanged(position, isChecked);
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
                    bean.getBitDescs()));
            final int current = bean.getSelectedSpinnerItem();
            if (current >= 0 && current < bean.getBitDescs().size()) {
                spinner.setSelection(current, false);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                boolean laidOut;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
                    // The first call only reports the selection the spinner starts with.
                    if (!laidOut) {
                        laidOut = true;
                        return;
                    }
                    if (item == bean.getSelectedSpinnerItem() || item >= bean.getBitValues().size()) {
                        return;
                    }
                    bean.setSelectedSpinnerItem(item);
                    bean.setCurrentValue(bean.getBitValues().get(item));
                    if (bitCallback != null) {
                        bitCallback.spinnerOnItemChanged(position, item);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        return convertView;
    }
}
