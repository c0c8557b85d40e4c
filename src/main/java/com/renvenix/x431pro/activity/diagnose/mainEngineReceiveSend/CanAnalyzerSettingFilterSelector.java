package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

import app.can.analyzer.filter.CanFilter;
import app.can.analyzer.filter.CanSamplingType;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's receive filter on the setting page: its type (0 one ID, 1 an ID range, 2 a base ID
 * with a mask) and one entry of two IDs of up to 8 hex digits. An ID filter matches its ID exactly
 * (mask FFFFFFFF). Every change builds a new filter and reports it; an entry that is empty or not
 * hex is left out, so the device passes every frame.
 */
public class CanAnalyzerSettingFilterSelector extends LinearLayout {

    public RadioGroup typeGroup;
    public EditText firstIdEdit;
    public EditText secondIdEdit;
    public CanFilter curFilter;
    public FilterChangeListener filterChangeListener;

    public CanAnalyzerSettingFilterSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_filter_selector, this, true);
        typeGroup = root.findViewById(R.id.rg_filter_type);
        firstIdEdit = root.findViewById(R.id.et_filter_first_id);
        secondIdEdit = root.findViewById(R.id.et_filter_second_id);
        typeGroup.check(R.id.rb_filter_id);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateFilter(true);
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFilter(true);
            }
        };
        firstIdEdit.addTextChangedListener(watcher);
        secondIdEdit.addTextChangedListener(watcher);
        updateFilter(false);
    }

    /** Builds the filter from the views; reports it when notify is set. */
    public final void updateFilter(boolean notify) {
        int checked = typeGroup.getCheckedRadioButtonId();
        int type = checked == R.id.rb_filter_range ? 1 : checked == R.id.rb_filter_mask ? 2 : 0;
        secondIdEdit.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        firstIdEdit.setHint(type == 0 ? R.string.can_analyzer_filter_final_id
                : type == 1 ? R.string.can_analyzer_filter_start_id : R.string.can_analyzer_filter_base_id);
        secondIdEdit.setHint(type == 1 ? R.string.can_analyzer_filter_end_id : R.string.can_analyzer_filter_mask_id);
        String first = readId(firstIdEdit);
        String second = type == 0 ? "FFFFFFFF" : readId(secondIdEdit);
        CanFilter filter = new CanFilter();
        filter.setFilterType(type);
        List<CanFilter.FilterItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            CanFilter.FilterItem item = new CanFilter.FilterItem();
            item.setId(first);
            item.setValue(second);
            long highest = type == 1 ? Math.max(Long.parseLong(first, 16), Long.parseLong(second, 16)) : Long.parseLong(first, 16);
            item.setFrameType(highest > 0x7FF ? CanSamplingType.EXTEND : CanSamplingType.STANDARD);
            items.add(item);
        }
        filter.setItems(items);
        curFilter = filter;
        if (notify && filterChangeListener != null) {
            filterChangeListener.onFilterChanged(filter);
        }
    }

    /** The field's ID padded to 8 upper-case hex digits, or "" when it is empty or not hex. */
    public final String readId(EditText edit) {
        String text = edit.getText().toString().trim();
        if (text.isEmpty()) {
            edit.setError(null);
            return "";
        }
        if (text.length() > 8 || !text.matches("^[A-Fa-f0-9]+$")) {
            edit.setError(getContext().getString(R.string.can_receive_send_tips_check_hex_eight));
            return "";
        }
        edit.setError(null);
        return ("00000000" + text.toUpperCase()).substring(text.length());
    }

    public CanFilter getCurFilter() {
        return curFilter;
    }

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    public interface FilterChangeListener {
        void onFilterChanged(CanFilter filter);
    }
}
