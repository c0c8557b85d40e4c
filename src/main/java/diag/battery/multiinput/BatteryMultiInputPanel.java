/*
 * Builds a battery input form from a multi-input bean and sends the entered values back through
 * FuncMultiProgressUtil. loadData stores the bean's input and button lists and calls showPanel,
 * which on the UI thread rebuilds the whole view: input rows alternate between a left and right
 * column, and buttons are laid out in rows of five. createInputViews keeps each row's edit field
 * in viewList in input order, so collectInputValues returns one trimmed value per input at the
 * same index. Button taps send action 0 with these values; edits in drop-down fields send action 1
 * when the bean asks for it.
 */
package diag.battery.multiinput;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LcEditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunMultInputBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;

import app.main.diag.util.MaxLengthInputFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BatteryMultiInputPanel {
    
    public final Context context;
    public final LayoutInflater inflater;
    public final BaseFuncMultiProgressFragment fragment;
    public LinearLayout container;
    
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public LinearLayout buttonContainer;
    
    /**
     * Edit fields in the same order as listData; cleared and refilled by each createInputViews
     * call so stale fields from a previous form are never read.
     */
    public final ArrayList<View> viewList = new ArrayList<>();
    public FunMultInputBasicBean inputBean;
    public ArrayList<BasicInputBean> listData;
    public ArrayList<BasicButtonBean> buttonData;
    
    public final int buttonsPerRow = 5;
    /**
     * Both layout param objects are shared by every row or button, and their margins are set to
     * the same values before each use.
     */
    public final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    public final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
    public BatteryMultiInputPanel(Context context, LayoutInflater inflater, 
                                 BaseFuncMultiProgressFragment fragment, LinearLayout container) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = inflater;
        this.container = container;
    }
    
    /**
     * Returns one inflated row per input; a null or empty list gives an empty result and leaves
     * viewList empty, so collectInputValues then returns an empty array.
     */
    public final ArrayList<View> createInputViews(ArrayList<BasicInputBean> inputList) {
        ArrayList<View> result = new ArrayList<>();
        viewList.clear();
        
        if (inputList != null && inputList.size() > 0) {
            for (int i = 0; i < inputList.size(); i++) {
                View inputView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
                result.add(inputView);
                
                BasicInputBean input = inputList.get(i);
                TextView titleView = inputView.findViewById(R.id.tv_condition_title);
                titleView.setText(input.getTitle());
                
                EditText editText;
                // Input type "1" shows the drop-down field and hides the plain one; any other
                // value, including null, uses the plain field.
                if ("1".equals(input.getInputType())) {
                    // 下拉选择模式
                    inputView.findViewById(R.id.edit_text).setVisibility(View.GONE);
                    ListDropDownEditText dropDownEdit = inputView.findViewById(R.id.drop_down_edit);
                    dropDownEdit.setVisibility(View.VISIBLE);
                    dropDownEdit.setView((LcEditText) dropDownEdit);
                    dropDownEdit.setEnableEdit(input.getCanEdit());
                    dropDownEdit.setList(input.getChoiceData());
                    editText = dropDownEdit;
                    // Text is set before the watcher is attached, so filling in the starting value
                    // sends no feedback.
                    editText.setText(input.getSelectValue());
                    editText.setFilters(createInputFilters(50));
                    editText.addTextChangedListener(new InputTextWatcher(input));
                } else {
                    // 普通输入模式
                    inputView.findViewById(R.id.drop_down_edit).setVisibility(View.GONE);
                    ClearEditText clearEdit = inputView.findViewById(R.id.edit_text);
                    clearEdit.setVisibility(View.VISIBLE);
                    // Plain fields get the same 50 character limit but no watcher, so their edits
                    // are only read when a button is tapped; when not editable, the clear icon is
                    // hidden too.
                    clearEdit.setFilters(createInputFilters(50));
                    clearEdit.setEnabled(input.getCanEdit());
                    clearEdit.setClearIconVisible(input.getCanEdit());
                    clearEdit.setText(input.getSelectValue());
                    editText = clearEdit;
                }
                
                viewList.add(editText);
            }
        }
        return result;
    }
    
    public final InputFilter[] createInputFilters(int maxLength) {
        return new InputFilter[]{new MaxLengthInputFilter(context, maxLength, "")};
    }
    
    /**
     * Every entry of viewList must be an EditText, which createInputViews ensures.
     */
    public final JSONArray collectInputValues() {
        JSONArray result = new JSONArray();
        for (View view : viewList) {
            EditText editText = (EditText) view;
            result.put(editText.getText().toString().trim());
        }
        return result;
    }
    
    public class InputTextWatcher implements TextWatcher {
        public final BasicInputBean inputBean;
        
        public InputTextWatcher(BasicInputBean inputBean) {
            this.inputBean = inputBean;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        /**
         * The watcher's own inputBean is the single input being edited; the outer panel's
         * inputBean decides whether each edit is sent at once.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString().trim();
            inputBean.setSelectValue(value);
            // Sends action 1 with the edited input's position and the current values of all
            // inputs, not just the changed one.
            if (BatteryMultiInputPanel.this.inputBean.isCombSelRetData()) {
                FuncMultiProgressUtil.getInstance().feedBackBatteryMultiInputJson(
                    "0x0580", 1, inputBean.getPosition(), collectInputValues());
            }
        }
    }
    
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the BasicButtonBean set in layoutButtons.
            BasicButtonBean buttonBean = (BasicButtonBean) v.getTag();
            int position = buttonBean.getPostion();
            
            // Only the default back button added by showPanel (default flag and position 0) sends
            // an empty array; the default confirm button and all buttons from the bean send the
            // current values.
            if (buttonBean.isAPKDefaltButton() && buttonBean.getPostion() == 0) {
                FuncMultiProgressUtil.getInstance().feedBackBatteryMultiInputJson(
                    "0x0580", 0, position, new JSONArray());
            } else {
                FuncMultiProgressUtil.getInstance().feedBackBatteryMultiInputJson(
                    "0x0580", 0, position, collectInputValues());
            }
        }
    };
    
    /**
     * Reads buttonData by index, so buttonCount must not exceed its size; a count of zero or less
     * just leaves the container empty.
     */
    public final void layoutButtons(LinearLayout container, int buttonCount) {
        container.removeAllViews();
        
        if (buttonCount <= 0) return;
        
        List<LinearLayout> rows = new ArrayList<>();
        LinearLayout currentRow = new LinearLayout(context);
        
        for (int i = 0; i < buttonCount; i++) {
            // Starts a new centered horizontal row at indexes 0, 5, 10 and so on; the row made
            // before the loop is always replaced at index 0.
            if (i % buttonsPerRow == 0) {
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                rowParams.setMargins(0, 0, 0, 20);
                currentRow.setLayoutParams(rowParams);
                currentRow.setGravity(Gravity.CENTER);
                rows.add(currentRow);
            }
            
            Button button = (Button) inflater.inflate(R.layout.button_view_item, null);
            button.setTag(buttonData.get(i));
            button.setText(buttonData.get(i).getTitle());
            button.setOnClickListener(buttonClickListener);
            buttonParams.setMargins(10, 0, 10, 0);
            button.setLayoutParams(buttonParams);
            currentRow.addView(button);
        }
        
        // 补齐最后一行的空白按钮
        if (buttonCount > buttonsPerRow) {
            LinearLayout lastRow = rows.get(rows.size() - 1);
            int emptyCount = buttonsPerRow - lastRow.getChildCount();
            if (emptyCount != 0) {
                for (int i = 0; i < emptyCount; i++) {
                    Button emptyButton = (Button) inflater.inflate(R.layout.button_view_item, null);
                    emptyButton.setVisibility(View.INVISIBLE);
                    buttonParams.setMargins(10, 0, 10, 0);
                    emptyButton.setLayoutParams(buttonParams);
                    lastRow.addView(emptyButton);
                }
            }
        }
        
        // Rows are added to the container only after all are built.
        for (LinearLayout row : rows) {
            container.addView(row);
        }
    }
    
    /**
     * The bean must be a FunMultInputBasicBean; both lists are taken from it before showPanel
     * reads them.
     */
    public void loadData(FunctionBasicBean bean) {
        inputBean = (FunMultInputBasicBean) bean;
        listData = inputBean.getListdata();
        buttonData = inputBean.getBtndata();
        showPanel();
    }
    
    public final void showPanel() {
        ((android.app.Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the fault code grid, the view is rebuilt on every call, so any previous
                // fields and buttons are discarded.
                fragment.setMenuState(5);
                container.removeAllViews();
                
                View panelView = inflater.inflate(R.layout.battery_mult_input_view, null);
                container.addView(panelView);
                
                leftContainer = panelView.findViewById(R.id.view_container_left);
                rightContainer = panelView.findViewById(R.id.view_container_right);
                buttonContainer = panelView.findViewById(R.id.view_button_container);
                
                // Input 0, 2, 4 go to the left column and 1, 3 to the right, so a list of 5 gives
                // three rows left and two right.
                ArrayList<View> inputViews = createInputViews(listData);
                for (int i = 0; i < inputViews.size(); i++) {
                    LinearLayout target = (i % 2 == 0) ? leftContainer : rightContainer;
                    target.addView(inputViews.get(i));
                }
                
                // 添加默认按钮
                if (buttonData.size() == 0) {
                    BasicButtonBean backButton = new BasicButtonBean();
                    backButton.setTitle(context.getString(R.string.common_back));
                    backButton.setPostion(0);
                    backButton.setAPKDefaltButton(true);
                    buttonData.add(backButton);
                    
                    BasicButtonBean confirmButton = new BasicButtonBean();
                    confirmButton.setAPKDefaltButton(true);
                    confirmButton.setPostion(1);
                    confirmButton.setTitle(context.getString(R.string.common_confirm));
                    buttonData.add(confirmButton);
                }
                
                // Runs after any default buttons are added so the count includes them.
                layoutButtons(buttonContainer, buttonData.size());
            }
        });
    }
}
