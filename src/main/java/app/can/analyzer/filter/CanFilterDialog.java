/*
 * Dialog that edits CAN acceptance filters for two channels. Each channel keeps a ChannelSet of
 * three filters (ID, range and mask), one of them active. The CH1/CH2 radio group and the three
 * type radios choose which filter of which channel the grid shows, and confirm hands both active
 * filters to the listener. The grid has a header row and ten editable rows. Touching a field
 * records its row, field and view in shared editing state, which the hex watcher and focus
 * listener read to validate, pad and store the text. Rebinding the grid to another filter clears
 * that state.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

import app.ui.dialog.BaseDialog;
import app.util2.AppUtils;
import app.ui.dialog.OptionPopup;

import java.util.Arrays;
import java.util.List;

/**
 * CAN分析仪滤波设置弹窗（支持CH1/CH2切换）
 */
public class CanFilterDialog extends BaseDialog {
    private GridView gridFilter;     // 滤波项GridView
    private RadioGroup filterGroup; // 滤波类型单选组
    private RadioButton idRadio, rangeRadio, maskRadio; // ID/范围/掩码单选按钮

    /**
     * The ID radio makes a channel's primary filter active, the range radio its secondary and the
     * mask radio its tertiary; whichever is active is what the grid edits and what confirm
     * reports.
     */
    private ChannelSet ch1Filter, ch2Filter;          // CH1/CH2的滤波器缓存

    private FilterAdapter filterAdapter;             // 滤波项适配器


    private OnFilterConfirmListener filterListener; // 滤波确认监听

    /**
     * Holds a grid row from 1 to 10, or -1 when nothing is being edited. Row 0 is the header, so
     * the filter item is always read at selectedIndex - 1.
     */
    private int selectedIndex = -1;                  // 当前选中滤波项索引
    /**
     * 1 means the pattern field, written to the item's id; 2 means the mask field, written to the
     * item's value; -1 means nothing is being edited.
     */
    private int editingType = -1;                    // 当前编辑类型（ID/值）
    /**
     * Compared by identity on blur, so only the field that was last touched writes its text back
     * into a filter item.
     */
    private EditText editingText = null;             // 当前编辑的输入框
    /**
     * Receives each channel's currently active filter, with CH1 first, when confirm is pressed.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirm(CanFilter ch1Filter, CanFilter ch2Filter);
    }

    public CanFilterDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_can_analyzer_filter_setting_layout);
        initContentViews();
        // Must run after initContentViews, because it attaches the adapter to gridFilter, which is only
        // looked up there.
        initFilters();
    }

    /**
     * Both channel sets start fresh, and the grid first shows CH1's active filter.
     */
    private void initFilters() {
        ch1Filter = new ChannelSet();
        ch2Filter = new ChannelSet();

        filterAdapter = new FilterAdapter(ch1Filter.getActive(), getContext());
        gridFilter.setAdapter(filterAdapter);
    }

    private void initContentViews() {
        Button cancel = findViewById(R.id.bt_cancel);
        Button confirm = findViewById(R.id.btn_confirm);

        // StateListDrawable uses the first state set that matches, so pressed must come before
        // enabled. The empty set matches every state, so it goes last as the fallback.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg_pressed)));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg_disable)));
        stateListDrawable.addState(new int[]{}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg)));
        cancel.setBackground(stateListDrawable);

        gridFilter = findViewById(R.id.ch1_gridview_filter);
        filterGroup = findViewById(R.id.radio_group_filter_ch);

        idRadio = findViewById(R.id.rb_ch1_id);
        rangeRadio = findViewById(R.id.rb_ch1_range);
        maskRadio = findViewById(R.id.rb_ch1_mask);
        // filterGroup only holds the CH1/CH2 radios. Switching channel shows that channel's active
        // filter in the grid and re-checks the type radio that matches it (0=ID, 1=range, 2=mask);
        // a radio that is already checked fires no listener. Any other type leaves the radios.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                CanFilter filter = null;
                switch (i) {
                    case R.id.rb_filter_ch1:
                        filter = getCh1Filter().getActive();
                        break;
                    case R.id.rb_filter_ch2:
                        filter = getCh2Filter().getActive();
                        break;
                }
                // The field being edited already stored its text in the channel it was typed for;
                // its blur on the rebind must not write it into the other channel's filter.
                setSelectedIndex(-1);
                setEditingType(-1);
                setEditingText(null);
                getFilterAdapter().setFilterData(filter);
                getFilterAdapter().notifyDataSetChanged();
                switch (filter.getFilterType()) {
                    case 0:
                        getIdRadio().setChecked(true);
                        break;
                    case 1:
                        getRangeRadio().setChecked(true);
                        break;
                    case 2:
                        getMaskRadio().setChecked(true);
                        break;
                    default:
                        return;
                }
            }
        });

        // The three type radios are kept exclusive by hand: checking one unchecks the other two,
        // and those listeners ignore unchecked events. It then makes the matching filter of the
        // checked channel active and rebinds the grid; setFilterData also clears the editing
        // state. When no channel radio is checked, the id is -1, no case matches, and the grid is
        // only redrawn.
        idRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getRangeRadio().setChecked(false);
                    getMaskRadio().setChecked(false);

                    switch (getFilterGroup().getCheckedRadioButtonId()) {
                        case R.id.rb_filter_ch1:
                            getCh1Filter().setActive(getCh1Filter().getPrimary());
                            getFilterAdapter().setFilterData(getCh1Filter().getPrimary());
                            break;
                        case R.id.rb_filter_ch2:
                            getCh2Filter().setActive(getCh2Filter().getPrimary());
                            getFilterAdapter().setFilterData(getCh2Filter().getPrimary());
                            break;
                    }
                    getFilterAdapter().notifyDataSetChanged();

                }
            }
        });
        // Same flow as the ID radio, but for the secondary filter, whose type is shown as start
        // and end IDs.
        rangeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getIdRadio().setChecked(false);
                    getMaskRadio().setChecked(false);

                    switch (getFilterGroup().getCheckedRadioButtonId()) {
                        case R.id.rb_filter_ch1:
                            getCh1Filter().setActive(getCh1Filter().getSecondary());
                            getFilterAdapter().setFilterData(getCh1Filter().getSecondary());
                            break;
                        case R.id.rb_filter_ch2:
                            getCh2Filter().setActive(getCh2Filter().getSecondary());
                            getFilterAdapter().setFilterData(getCh2Filter().getSecondary());
                            break;
                    }
                    getFilterAdapter().notifyDataSetChanged();
                }
            }
        });

        // Same flow again for the tertiary filter, whose type is shown as base ID and mask.
        maskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    getRangeRadio().setChecked(false);
                    getIdRadio().setChecked(false);

                    switch (getFilterGroup().getCheckedRadioButtonId()) {
                        case R.id.rb_filter_ch1:
                            getCh1Filter().setActive(getCh1Filter().getTertiary());
                            getFilterAdapter().setFilterData(getCh1Filter().getTertiary());
                            break;
                        case R.id.rb_filter_ch2:
                            getCh2Filter().setActive(getCh2Filter().getTertiary());
                            getFilterAdapter().setFilterData(getCh2Filter().getTertiary());
                            break;
                    }
                    getFilterAdapter().notifyDataSetChanged();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only each channel's active filter is reported. Filters of the other types keep their
        // edits but are not passed on. With no listener set, the dialog just closes.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFilterListener() != null) {
                    getFilterListener().onFilterConfirm(
                            getCh1Filter().getActive(),
                            getCh2Filter().getActive()
                    );
                }
                dismiss();
            }
        });

    }

    /**
     * 滤波项适配器
     */
    private class FilterAdapter extends BaseAdapter {
        /**
         * Text edits are written straight into this filter's items; there is no separate save
         * step.
         */
        private CanFilter filterData;
        /**
         * One focus listener instance serves every field. The text watcher is created lazily and
         * shared, and it writes through the editing state rather than through the view it is
         * attached to.
         */
        HexFocusListener focusListener = new HexFocusListener();
        HexTextWatcher textWatcher;
        private Context context;

        FilterAdapter(CanFilter filterData, Context context) {
            this.filterData = filterData;
            this.context = context;
        }

        /**
         * Rebinding also clears the editing state, so a later text change or blur cannot write by
         * row index into the new filter's items.
         */
        void setFilterData(CanFilter data) {
            this.filterData = data;
            setSelectedIndex(-1);
            setEditingType(-1);
            setEditingText(null);
        }

        @Override
        public int getCount() {
            // One header row plus ten filter rows. Rows 1 to 10 read items 0 to 9, so the bound
            // filter must hold at least ten items.
            return 11;
        }

        @Override
        public Object getItem(int i) {
            // Rows read their data from filterData by position, so no item objects or ids are
            // exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            FilterViewHolder mHolder = null;
            View vi = null;
            // A recycled view is reused through its holder, so every listener and every text value
            // below must be reset on each bind.
            if (view == null) {
                mHolder = new FilterViewHolder();
                // Inflating with a null parent drops the root's layout params, so the full width
                // and the dp_32 row height are set explicitly.
                vi = LayoutInflater.from(context).inflate(R.layout.item_can_analyer_setting_filter, null);
                vi.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_32)));
                mHolder.indexEdit = vi.findViewById(R.id.tv_filter_index);
                mHolder.patternEdit = vi.findViewById(R.id.tv_filter_patton_id);
                mHolder.maskEdit = vi.findViewById(R.id.tv_filter_mask_id);
                mHolder.typeCheck = vi.findViewById(R.id.cb_id_type);
                vi.setTag(mHolder);
            } else {
                vi = view;
                mHolder = (FilterViewHolder) view.getTag();
            }
            // Removes the listeners left over from the row this view showed before, so they cannot
            // act on the wrong item while the view is rebound.
            mHolder.typeCheck.setOnCheckedChangeListener(null);
            mHolder.typeCheck.setOnClickListener(null);
            mHolder.indexEdit.setEnabled(false);
            // The index cell is never editable. The pattern and mask cells are editable only on
            // data rows, because row 0 shows column labels.
            mHolder.patternEdit.setEnabled(i > 0 ? true : false);
            mHolder.maskEdit.setEnabled(i > 0 ? true : false);
            // Drops any focus a recycled view carried over from another row. Focus is restored
            // further down only for the row that is being edited.
            mHolder.patternEdit.clearFocus();
            mHolder.maskEdit.clearFocus();

            if (i > 0) {

                mHolder.patternEdit.setOnFocusChangeListener(focusListener);
                mHolder.maskEdit.setOnFocusChangeListener(focusListener);

                // Records on ACTION_UP which row and field are being edited. Returning false lets
                // the EditText still take focus and place its caret. Each bind creates new
                // listeners that capture this bind's row, so a recycled view always targets the
                // row it currently shows.
                mHolder.patternEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            setSelectedIndex(i);
                            setEditingType(1);
                            setEditingText((EditText) v);
                        }
                        return false;
                    }
                });
                mHolder.maskEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            setSelectedIndex(i);
                            setEditingType(2);
                            setEditingText((EditText) v);
                        }
                        return false;
                    }
                });

                final CanFilter.FilterItem item = filterData.getItems().get(i - 1);
                mHolder.indexEdit.setText(String.valueOf(i));
                // A null frame type is treated as standard.
                mHolder.typeCheck.setText(item.getFrameType() == null || item.getFrameType() == CanSamplingType.STANDARD ?
                        R.string.can_analyzer_id_type_standard : R.string.can_analyzer_id_type_expand);

                // Copied to a final local so the anonymous click listener can reach this row's
                // views.
                final FilterViewHolder finalMHolder1 = mHolder;
                mHolder.typeCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final OptionPopup popup = new OptionPopup(context);
                        popup.setPopupWidth(finalMHolder1.typeCheck.getWidth());
                        final List<String> list = Arrays.asList(Commands.getIdTypeNames(context));
                        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 of the name list maps to STANDARD and position 1 to
                                // EXTEND. The change goes straight into the item, and the label is
                                // updated in place without a rebind.
                                if (position == 0) {
                                    item.setFrameType(CanSamplingType.STANDARD);
                                } else if (position == 1) {
                                    item.setFrameType(CanSamplingType.EXTEND);
                                }
                                finalMHolder1.typeCheck.setText(list.get(position));
                            }
                        });
                        popup.show(finalMHolder1.typeCheck, list, 3, 2);
                    }
                });

                // ID mode shows only the id column. Range and mask modes also show the item's
                // value in the mask column. TextUtils.isEmpty treats null as empty, so a missing
                // id or value shows as blank text.
                switch (filterData.getFilterType()) {
                    case 0://ID模式
                        mHolder.patternEdit.setText(TextUtils.isEmpty(item.getId()) ? "" : item.getId());
                        mHolder.maskEdit.setVisibility(View.GONE);
                        break;
                    case 1://范围
                    case 2://掩码
                        mHolder.patternEdit.setText(TextUtils.isEmpty(item.getId()) ? "" : item.getId());
                        mHolder.maskEdit.setText(TextUtils.isEmpty(item.getValue()) ? "" : item.getValue());
                        mHolder.maskEdit.setVisibility(View.VISIBLE);
                        break;
                }

                // After notifyDataSetChanged rebuilds the rows, this gives focus back to the field
                // being edited and puts the caret at the end of its text.
                if (selectedIndex == i) {
                    if (editingType == 1) {
                        mHolder.patternEdit.requestFocus();
                        mHolder.patternEdit.setSelection(mHolder.patternEdit.getText().length());
                    } else if (editingType == 2) {
                        mHolder.maskEdit.requestFocus();
                        mHolder.maskEdit.setSelection(mHolder.maskEdit.getText().length());
                    }
                }
            } else {
                // 第一行是表头
                mHolder.typeCheck.setText(R.string.can_analyzer_id_type);
                // The header's type cell shows only its label, with every compound drawable
                // removed.
                mHolder.typeCheck.setCompoundDrawables(null, null, null, null);
                // Column labels follow the filter type: final ID for ID mode, start and end ID for
                // range mode, base ID and mask for mask mode.
                switch (filterData.getFilterType()) {
                    case 0://ID过滤
                        mHolder.maskEdit.setVisibility(View.GONE);
                        mHolder.patternEdit.setText(R.string.can_analyzer_filter_final_id);
                        break;
                    case 1://范围
                        mHolder.maskEdit.setVisibility(View.VISIBLE);
                        mHolder.patternEdit.setText(R.string.can_analyzer_filter_start_id);

                        mHolder.maskEdit.setText(R.string.can_analyzer_filter_end_id);
                        break;
                    case 2://掩码
                        mHolder.maskEdit.setVisibility(View.VISIBLE);
                        mHolder.patternEdit.setText(R.string.can_analyzer_filter_base_id);
                        mHolder.maskEdit.setText(R.string.can_analyzer_filter_mask_id);
                        break;
                }
            }
            return vi;
        }

        /**
         * Attached only to the focused field. It validates every edit and writes the result into
         * the item at the selected row, in the field chosen by editingType.
         */
        private class HexTextWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With no row or field recorded, there is nowhere to store the text, so the change
                // is ignored.
                if (getSelectedIndex() == -1) {
                    return;
                }
                if (getEditingText() == null) {
                    return;
                }
                String value = editable.toString();
                //十六进制8位字节
                if (value.length() > 8) {
                    getEditingText().setError(getContext().getString(
                            R.string.can_receive_send_tips_check_hex_eight));
                } else {
                    // isHexString rejects the empty string, so emptiness is checked separately.
                    // Clearing the field is valid, not an error.
                    if (isHexString(value) || TextUtils.isEmpty(value)) {
                        getEditingText().setError(null);
                        if (!TextUtils.isEmpty(value)) {
                            if (value.length() < 8) {
                                // Left-pads to eight hex digits and uppercases: "1a" becomes
                                // "000000" + "1A" = "0000001A".
                                value = "00000000".substring(0, 8 - value.length()) + value.toUpperCase();
                            } else {
                                value = value.toUpperCase();
                            }
                            if (getEditingType() == 1) {
                                filterData.getItems().get(getSelectedIndex() - 1).setId(value);
                            } else {
                                filterData.getItems().get(getSelectedIndex() - 1).setValue(value);
                            }
                        }
                    } else {
                        getEditingText().setError(getContext().getString(
                                R.string.can_receive_send_tips_check_hex));
                    }
                }

                // A valid, non-empty value was already stored above. An empty value stores "". Any
                // error also stores "", so invalid text never stays in the filter item.
                if (getEditingText().getError() == null) {
                    if (!TextUtils.isEmpty(value)) {
                        return;
                    }
                    if (getEditingType() == 1) {
                        filterData.getItems().get(getSelectedIndex() - 1).setId("");
                    } else {
                        filterData.getItems().get(getSelectedIndex() - 1).setValue("");
                    }
                } else {
                    if (getEditingType() == 1) {
                        filterData.getItems().get(getSelectedIndex() - 1).setId("");
                    } else {
                        filterData.getItems().get(getSelectedIndex() - 1).setValue("");
                    }
                }
            }
        }

        public class HexFocusListener implements View.OnFocusChangeListener {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText et = (EditText) view;
                // Created once and shared, so the same instance can be removed from a field when
                // it loses focus.
                if (textWatcher == null) {
                    textWatcher = new HexTextWatcher();
                }
                if (b) {
                    // The watcher listens only while the field has focus, so setText calls made
                    // while binding other rows do not reach it.
                    et.addTextChangedListener(textWatcher);
                } else {
                    // Removed before the setText calls below, so normalising the text does not run
                    // the watcher again.
                    et.removeTextChangedListener(textWatcher);
                    String value = et.getText().toString();
                    // Text still flagged as invalid is cleared from both the field and the filter
                    // item. Otherwise the value is padded and uppercased the same way the watcher
                    // does it, for example "7ff" becomes "000007FF".
                    if (et.getError() != null) {
                        et.setText("");
                        et.setError(null);
                        value = "";
                    } else if (!TextUtils.isEmpty(value)) {
                        if (value.length() < 8) {
                            value = "00000000".substring(0, 8 - value.length()) + value.toUpperCase();
                        } else {
                            value = value.toUpperCase();
                        }
                        et.setText(value);
                    }
                    // The target item and field come from the last touched row, not from this
                    // view; none once the editing state was cleared or another field was touched.
                    if (getSelectedIndex() == -1 || getEditingText() != et) {
                        return;
                    }
                    if (getEditingType() == 1) {
                        filterData.getItems().get(getSelectedIndex() - 1).setId(value);
                    } else {
                        filterData.getItems().get(getSelectedIndex() - 1).setValue(value);
                    }
                }
            }
        }

        /**
         * Caches the four cell views of a row so recycled views skip findViewById.
         */
        class FilterViewHolder {
            private EditText indexEdit;
            private EditText patternEdit;
            private EditText maskEdit;
            private CheckBox typeCheck;
        }
    }

    /**
     * 校验十六进制字符串
     */
    private boolean isHexString(String data) {
        // The + requires at least one character, so an empty string never matches.
        String regex = "^[A-Fa-f0-9]+$";
        return data.matches(regex);
    }

    @Override
    public View createContent() {
        // The layout is set with setContentView in the constructor, so nothing is built here.
        return null;
    }

    public CanFilter getFilterItem(int channel) {
        // Channel 0 selects CH1; any other value selects CH2.
        return channel == 0 ? getCh1Filter().getActive() : getCh2Filter().getActive();
    }

    public void setFilterListener(OnFilterConfirmListener listener) {
        this.filterListener = listener;
    }

    private EditText getEditingText() {
        return editingText;
    }

    private EditText setEditingText(EditText editingText) {
        this.editingText = editingText;
        return editingText;
    }

    private ChannelSet getCh1Filter() {
        return ch1Filter;
    }

    private ChannelSet getCh2Filter() {
        return ch2Filter;
    }

    private RadioGroup getFilterGroup() {
        return filterGroup;
    }

    private RadioButton getRangeRadio() {
        return rangeRadio;
    }

    private RadioButton getIdRadio() {
        return idRadio;
    }

    private RadioButton getMaskRadio() {
        return maskRadio;
    }

    private FilterAdapter getFilterAdapter() {
        return filterAdapter;
    }

    private OnFilterConfirmListener getFilterListener() {
        return filterListener;
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    private int setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    private int getEditingType() {
        return editingType;
    }

    private int setEditingType(int editingType) {
        this.editingType = editingType;
        return editingType;
    }
}
