/*
 * Binds each EncodingFrameBean to a grid cell and keeps the highlighted index in selection, which
 * the cell click listener also updates before calling notifyDataSetChanged so every visible cell
 * rebinds its highlight. Confirmed edits are only checked and handed to bitCallback with their
 * position; the adapter never writes them into data. setData does not refresh the grid, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package app.caricon;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.pro.activity.diagnose.model.EncodingFrameBean;

/**
 * The sections of a coding string, one cell each with its index and its two hex digits; the
 * selected section is highlighted. Tapping a cell selects it (the bit grid shows its bits);
 * typing two hex digits into a cell and confirming replaces that section.
 */
public class EncodingGridAdapter extends BaseAdapter {
    public final Context context;
    public List<EncodingFrameBean> data = new ArrayList<EncodingFrameBean>();
    public VMEncodingFragment.BitCallback bitCallback;
    /**
     * Index of the highlighted cell, 0 by default; it is not range-checked, so a value outside
     * 0..count-1 highlights no cell.
     */
    public int selection;

    public EncodingGridAdapter(Context context) {
        this.context = context;
    }

    public void setBitCallback(VMEncodingFragment.BitCallback bitCallback) {
        this.bitCallback = bitCallback;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setData(List<EncodingFrameBean> data) {
        // A null list becomes an empty one so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference.
        this.data = data != null ? data : new ArrayList<EncodingFrameBean>();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, so text, highlight and both listeners are set again on every
        // bind to match the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vm_encoding, parent, false);
        }
        EncodingFrameBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_serial_no)).setText(bean.getSerialNo());
        final EditText valueEdit = (EditText) convertView.findViewById(R.id.edit_value);
        valueEdit.setText(bean.getValue());
        convertView.setSelected(position == selection);
        valueEdit.setSelected(position == selection);
        // The same listener goes on the cell and on the EditText so a tap on either selects this
        // position.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = position;
                notifyDataSetChanged();
                if (bitCallback != null) {
                    bitCallback.callbackRefreshBitValues(position);
                }
            }
        };
        convertView.setOnClickListener(select);
        valueEdit.setOnClickListener(select);
        valueEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Passes through other IME actions that have no key event, returning false; Done,
                // or any call with a key event such as Enter, is handled.
                if (actionId != EditorInfo.IME_ACTION_DONE && event == null) {
                    return false;
                }
                // For example " 3f " becomes "3F"; Locale.US gives a fixed upper-casing of the hex
                // letters.
                String input = v.getText().toString().trim().toUpperCase(Locale.US);
                if (isHexByte(input) && bitCallback != null) {
                    bitCallback.onInputChanged(position, input);
                }
                // The action is consumed even when the input is rejected; the field keeps the
                // typed text until the cell is rebound from its bean.
                return true;
            }
        });
        return convertView;
    }

    /** Exactly two hex digits. */
    public static boolean isHexByte(String text) {
        // matches needs the whole string to fit, so "3F" passes while "3", "3FG" and null fail.
        return text != null && text.matches("[0-9A-Fa-f]{2}");
    }
}
