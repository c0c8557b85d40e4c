/*
 * Runs a two-panel compressor power test screen: a low-voltage side with a 12/24 radio choice, and
 * a high-voltage side with editable voltage and current targets. Button presses set testState,
 * enable or disable buttons, and send start requests through the CompressorTestUtl singleton.
 * Device data comes back through compressCallBack, which is registered in onAttach and cleared in
 * onDestroy. Each update runs on the UI thread, redraws the read-only fields through
 * refreshDisplay, and replies with a feedback call whose first argument depends on testState.
 * createStateBean and handler can feed simulated beans into the same callback.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.CompressorTest.HighLowVolCtrolBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.util.ToastUtils;

public class CompressorSmartPowerFragment extends BaseFragment implements View.OnClickListener {

    public EditText lowPowerActualValue, lowPowerStatus;
    public Button lowPowerStartButton, lowPowerStopButton;
    public RadioButton radio12, radio24;
    public RadioGroup powerRadioGroup;
    public EditText highPowerVoltage, highPowerElectric, highPowerActualVoltage, highPowerActualElectric, highPowerStatus;
    public Button highPowerStartButton, highPowerStopButton;
    public ImageView voltageAddButton, voltageDelButton, electricAddButton, electricDelButton;
    public FrameLayout leftContainer, rightContainer;
    /**
     * testStarted turns true only when a bean with UI state 0 arrives, and false when either start
     * button is pressed; the back key uses it to decide whether to send feedback.
     */
    public boolean isInitialized = false,
            testStarted = false ;
    public Bundle arguments;
    /**
     * testState always holds one of the six state values and starts at stateReady. The constants
     * are plain mutable ints compared by value, so they must not be reassigned.
     */
    public int testState = 1, stateNone = 0, stateReady = 1, stateLowStarted = 2, stateLowStopped = 3, stateHighStarted = 4, stateHighStopped = 5 ;

    public String title = "";
    public String selectedVoltage = "";
    public HighLowVolCtrolBean highLowBean;
    /**
     * Static, so it is shared by every instance; it is true from onAttach until onDestroy.
     */
    public static boolean fragmentActive = false;

    public CompressorTestUtl.ICompressCallBack compressCallBack = new CompressorTestUtl.ICompressCallBack() {
        @Override
        public void updateDiagnoseData(final BasicBean bean) {
            // A detached fragment has no activity, so the update is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the reported bean to be a HighLowVolCtrolBean; any other
                    // type throws ClassCastException.
                    highLowBean = (HighLowVolCtrolBean) bean;
                    refreshDisplay();
                    // UI state 0 means the device is idle: both start buttons are re-enabled and
                    // both stop buttons are disabled.
                    if (highLowBean.getUI_state() == 0) {
                        testState = stateReady;
                        lowPowerStartButton.setEnabled(true);
                        lowPowerStopButton.setEnabled(false);
                        highPowerStartButton.setEnabled(true);
                        highPowerStopButton.setEnabled(false);
                        testStarted = true;
                    } else {
                        // stateNone is set only by the back key; the next update sends code 0 with
                        // empty values and returns the screen to ready.
                        if (testState == stateNone) {
                            testState = stateReady;
                            CompressorTestUtl.getInstance().feedBackSmartPowerTestData(0, "", "");
                        } else {
                            String electric = "";
                            // Stop clicks only change testState, so code 3 or 5 is sent here, on
                            // the next device update, not at the moment of the click.
                            if (testState == stateLowStopped) {
                                CompressorTestUtl.getInstance().
                                        feedBackSmartPowerTestData(3, selectedVoltage, "");
                                testState = stateReady;
                            } else if (testState == stateHighStopped) {
                                CompressorTestUtl.getInstance().
                                        feedBackSmartPowerTestData(5, highPowerVoltage.getText().toString(),
                                                highPowerElectric.getText().toString());
                                testState = stateReady;
                            } else {
                                // This covers the running states and also stateReady while the
                                // device reports a non-zero UI state. Example: testState 4 with
                                // fields "300" and "10" sends (1, "300", "10"); stateLowStarted
                                // sends the radio text with an empty current.
                                String voltage = testState == stateLowStarted ? selectedVoltage : highPowerVoltage.getText().toString();
                                if (testState != stateLowStarted) {
                                    electric = highPowerElectric.getText().toString();
                                }
                                CompressorTestUtl.getInstance().
                                        feedBackSmartPowerTestData(1, voltage, electric);
                            }
                        }
                    }
                }
            });

        }
    };

    /**
     * uiState persists between calls, so in stateReady or stateNone createStateBean reuses the
     * last value.
     */
    public int uiState = 0;
    public int lowerVolState = 0;
    public int voltageCounter = 16;
    public int currentCounter = 5;

    // Builds a simulated state bean; the voltage and current values grow on each call.
    public final HighLowVolCtrolBean createStateBean() {
        if (testState == stateLowStarted) {
            uiState = 1;
        } else if (testState == stateHighStarted) {
            uiState = 2;
        } else if (testState == stateLowStopped || testState == stateHighStopped) {
            uiState = 0;
        }


        HighLowVolCtrolBean bean = new HighLowVolCtrolBean();

        bean.setUI_state(uiState);
        bean.setLower_vol_state(lowerVolState);
        // The low and high voltages share one counter. The first call gives "16" volts and "5"
        // amps, the second "17" and "6".
        bean.setLower_vol(voltageCounter + "");

        bean.setHigh_vol_state(1);
        bean.setHigh_vol(voltageCounter + "");
        bean.setHighcurr(currentCounter + "");

        voltageCounter++;
        currentCounter++;

        return bean;

    }

    /**
     * The status text depends only on the low-voltage state flag: 0 shows the normal string,
     * anything else the abnormal one. The same text fills both panels. Requires highLowBean to be
     * non-null and initViews to have run.
     */
    public final void refreshDisplay() {
        String status = highLowBean.getLower_vol_state() == 0 ? mContext.getString(R.string.tv_fault_normalcode) : mContext.getString(R.string.tv_status_abnormal);
        // UI states map as follows: 0 clears every readout, 1 fills only the low panel, 2 only the
        // high panel, 3 both. Any other value leaves the fields unchanged.
        if (highLowBean.getUI_state() == 0) {
            lowPowerActualValue.setText("");
            lowPowerStatus.setText("");

            highPowerActualVoltage.setText("");
            highPowerActualElectric.setText("");
            highPowerStatus.setText("");
        } else if (highLowBean.getUI_state() == 1) {
            lowPowerActualValue.setText(highLowBean.getLower_vol());
            lowPowerStatus.setText(status);
            return;
        } else if (highLowBean.getUI_state() == 2) {
            highPowerActualVoltage.setText(highLowBean.getHigh_vol());
            highPowerActualElectric.setText(highLowBean.getHighcurr());
            highPowerStatus.setText(status);
        } else if (highLowBean.getUI_state() == 3) {
            lowPowerActualValue.setText(highLowBean.getLower_vol());
            lowPowerStatus.setText(status);
            highPowerActualVoltage.setText(highLowBean.getHigh_vol());
            highPowerActualElectric.setText(highLowBean.getHighcurr());
            highPowerStatus.setText(status);
        }


    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the outer frame and its two containers are set up here. The panels are added later
        // by initViews, called from onActivityCreated.
        View root = inflater.inflate(R.layout.fragment_compressor_smart_power, container, false);
        leftContainer = root.findViewById(R.id.view_left_container);
        rightContainer = root.findViewById(R.id.view_right_container);
        return root;
    }

    public final void initViews() {
        // Inflated without a parent and then added by hand to the container.
        View leftView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_power_low, null);
        leftContainer.addView(leftView);
        lowPowerActualValue = leftView.findViewById(R.id.edit_low_power_actual_value);
        lowPowerStatus = leftView.findViewById(R.id.edit_low_power_status);
        lowPowerStartButton = leftView.findViewById(R.id.btn_low_power_start);
        lowPowerStopButton = leftView.findViewById(R.id.btn_low_power_stop);
        powerRadioGroup = leftView.findViewById(R.id.radiogroup);
        radio12 = leftView.findViewById(R.id.radio_12);
        radio24 = leftView.findViewById(R.id.radio_24);

        // 24 is preselected, and selectedVoltage takes the button's label text. That text is the
        // value sent with low-side requests.
        powerRadioGroup.check(R.id.radio_24);
        selectedVoltage = ((RadioButton) leftView.findViewById(powerRadioGroup.getCheckedRadioButtonId())).getText().toString();
        powerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves selectedVoltage unchanged.
                switch (checkedId) {
                    case R.id.radio_24:
                        selectedVoltage = radio24.getText().toString();
                        break;
                    case R.id.radio_12:
                        selectedVoltage = radio12.getText().toString();
                        break;
                }
            }
        });

        View rightView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_power_hight, null);
        rightContainer.addView(rightView);

        highPowerVoltage = rightView.findViewById(R.id.edit_high_power_voltage);
        highPowerElectric = rightView.findViewById(R.id.edit_high_power_electric);
        highPowerActualVoltage = rightView.findViewById(R.id.edit_high_power_actual_voltage);
        highPowerActualElectric = rightView.findViewById(R.id.edit_high_power_actual_electric);
        highPowerStatus = rightView.findViewById(R.id.edit_high_power_status);
        highPowerStartButton = rightView.findViewById(R.id.btn_high_power_start);
        highPowerStopButton = rightView.findViewById(R.id.btn_high_power_stop);

        voltageAddButton = rightView.findViewById(R.id.btn_voltage_add);
        voltageDelButton = rightView.findViewById(R.id.btn_voltage_del);
        electricAddButton = rightView.findViewById(R.id.btn_electric_add);
        electricDelButton = rightView.findViewById(R.id.btn_electric_del);

        lowPowerStartButton.setOnClickListener(this);
        lowPowerStopButton.setOnClickListener(this);
        highPowerStartButton.setOnClickListener(this);
        highPowerStopButton.setOnClickListener(this);
        voltageAddButton.setOnClickListener(this);
        voltageDelButton.setOnClickListener(this);
        electricAddButton.setOnClickListener(this);
        electricDelButton.setOnClickListener(this);

        // The stop buttons stay disabled until a start. The readouts are disabled so only device
        // data fills them.
        lowPowerStopButton.setEnabled(false);
        highPowerStopButton.setEnabled(false);
        highPowerStatus.setEnabled(false);
        lowPowerStatus.setEnabled(false);
        highPowerActualVoltage.setEnabled(false);
        highPowerActualElectric.setEnabled(false);
        lowPowerActualValue.setEnabled(false);

        // Draws the bean fetched in onAttach, once every view reference has been found.
        refreshDisplay();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode shifts the window instead of resizing it when the keyboard opens over the edit
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        resetRightEnable(PRINT_BUTTON, false);
        setTitle(title);
        // Must follow onCreateFragmentView, because initViews fills the containers found there.
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        arguments = getArguments();

        // Falls back to getBundle() when no fragment arguments were set.
        if (null == arguments) {
            arguments = getBundle();
        }
        if (null != arguments) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);

        }

        // The callback is registered before the current bean is read, so updates that arrive after
        // this point reach the fragment.
        CompressorTestUtl.getInstance().setiICompressCallBack(compressCallBack);
        highLowBean = CompressorTestUtl.getInstance().getHighLowVolCtrolBean();
        fragmentActive = true;
    }

    /**
     * A message with what 0 schedules exactly one simulated update after 1500 ms; other values do
     * nothing. The handler does not reschedule itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        compressCallBack.updateDiagnoseData(createStateBean());
                    }
                }, 1500);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_low_power_start:
                // Low start locks every button except low stop and sends code 2 with the selected
                // voltage right away.
                testStarted = false;
                testState = stateLowStarted;
                lowPowerStopButton.setEnabled(true);
                lowPowerStartButton.setEnabled(false);
                highPowerStartButton.setEnabled(false);
                highPowerStopButton.setEnabled(false);

                CompressorTestUtl.getInstance().feedBackSmartPowerTestData(2, selectedVoltage, "");
                break;
            case R.id.btn_low_power_stop:
                // Start buttons come back only when the device later reports UI state 0, which the
                // callback handles.
                testState = stateLowStopped;
                lowPowerStopButton.setEnabled(false);

                break;
            case R.id.btn_high_power_start:
                // Both target fields must be non-empty. Otherwise a toast is shown and the state
                // and buttons stay unchanged.
                if (!TextUtils.isEmpty(highPowerVoltage.getText().toString())
                        && !TextUtils.isEmpty(highPowerElectric.getText().toString())) {
                    testStarted = false;
                    testState = stateHighStarted;
                    lowPowerStopButton.setEnabled(false);
                    lowPowerStartButton.setEnabled(false);
                    highPowerStartButton.setEnabled(false);
                    highPowerStopButton.setEnabled(true);
                    CompressorTestUtl.getInstance().feedBackSmartPowerTestData(4, highPowerVoltage.getText().toString(),
                            highPowerElectric.getText().toString());
                } else {
                    ToastUtils.show(mContext, R.string.actual_is_empty);
                }

                break;
            case R.id.btn_high_power_stop:
                testState = stateHighStopped;
                highPowerStopButton.setEnabled(false);
                break;
            case R.id.btn_voltage_add:
                // An empty field counts as 0, so add gives "1" and subtract gives "-1". No bounds
                // are applied, so values can go negative.
                int i = 0;
                if (!TextUtils.isEmpty(highPowerVoltage.getText().toString()))
                    i = Integer.valueOf(highPowerVoltage.getText().toString());
                i++;
                highPowerVoltage.setText(i + "");
                break;
            case R.id.btn_voltage_del:
                int j = 0;
                if (!TextUtils.isEmpty(highPowerVoltage.getText().toString()))
                    j = Integer.valueOf(highPowerVoltage.getText().toString());
                j--;
                highPowerVoltage.setText(j + "");
                break;
            case R.id.btn_electric_add:
                int k = 0;
                if (!TextUtils.isEmpty(highPowerElectric.getText().toString()))
                    k = Integer.valueOf(highPowerElectric.getText().toString());
                k++;

                highPowerElectric.setText(k + "");
                break;
            case R.id.btn_electric_del:
                int n = 0;
                if (!TextUtils.isEmpty(highPowerElectric.getText().toString()))
                    n = Integer.valueOf(highPowerElectric.getText().toString());
                n--;

                highPowerElectric.setText(n + "");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here (returns true), so only other keys reach the superclass.
        // Code 0 is sent at once only if testStarted; otherwise stateNone makes the next callback
        // update send it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            testState = stateNone;
            if (testStarted)

                CompressorTestUtl.getInstance().feedBackSmartPowerTestData(0, lowPowerActualValue.getText().toString(), "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops device updates from reaching this destroyed fragment and its
        // views.
        fragmentActive = false;
        CompressorTestUtl.getInstance().setiICompressCallBack(null);
    }
}
