/*
 * Dialog that edits the communication parameters of CAN channels CH1 and CH2, each in its own
 * settings view. The constructor sets CH1 open and CH2 closed before the dialog is shown, and
 * callers can change a channel's state or text afterwards. Confirm reads both views and passes
 * their parameters to the listener as a two-element array.
 */
package app.can.analyzer.filter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerParamsSettingView;

import app.ui.dialog.BaseDialog;
import app.util2.AppUtils;

/**
 * CAN分析仪通道参数设置弹窗（CH1/CH2）
 */
public class CanParamsDialog extends BaseDialog {
    private CanAnalyzerParamsSettingView ch1ParamsView;    // CH1参数视图
    private CanAnalyzerParamsSettingView ch2ParamsView;    // CH2参数视图
    private OnParamsConfirmListener confirmListener; // 参数确认监听


    public CanParamsDialog(Context context) {
        super(context);
        // Back and outside touches do not close the dialog; only cancel and confirm do.
        setCancelable(false);
        setContentView(R.layout.dialog_can_analyzer_params_setting_layout);
        initContentViews();
        initDefaults();
    }

    private void initDefaults() {
    }

    private void initContentViews() {
        // 初始化CH1/CH2参数视图
        Button cancel = findViewById(R.id.bt_cancel);
        Button confirm = findViewById(R.id.btn_confirm);

        // The first matching state set wins, so pressed comes before enabled, and the empty
        // fallback set, which matches every state, goes last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg_pressed)));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg)));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg_disable)));
        stateListDrawable.addState(new int[]{}, ownerContext.getResources().getDrawable(AppUtils.resolveAttrResourceId(ownerContext, R.attr.bottom_button_bg)));
        cancel.setBackground(stateListDrawable);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the parameters are read from both views,
                // which the dialog still holds. With no listener set, confirm only closes the
                // dialog.
                dismiss();
                if (getConfirmListener() != null) {
                    getConfirmListener().onParamsConfirm(new ChannelSettingParams[]{
                            getCh1View().getChSettingParams(),
                            getCh2View().getChSettingParams()
                    });
                }
            }
        });

        ch1ParamsView = findViewById(R.id.ch1_params_setting_view);
        // The two channels are set up differently: CH1 starts open with fixed pin and SW support,
        // while CH2 starts closed without fixed pin.
        ch1ParamsView.setChannelState(SwitchState.OPEN);
        ch1ParamsView.setFixPin(true);
        ch1ParamsView.setSupportSW(true);
        ch1ParamsView.setChannel(0);
        ch1ParamsView.setChTitle("CH1");

        ch2ParamsView = findViewById(R.id.ch2_params_setting_view);

        ch2ParamsView.setChannel(1);
        ch2ParamsView.setFixPin(false);
        ch2ParamsView.setChTitle("CH2");
        ch2ParamsView.setChannelState(SwitchState.CLOSE);
    }

    @Override
    public View createContent() {
        return null;
    }

    public interface OnParamsConfirmListener {
        /**
         * 参数确认回调
         * @param param 参数数组（长度2，第一个对应CH1，第二个对应CH2）
         */
        void onParamsConfirm(ChannelSettingParams[] param);
    }

    /**
     * 设置参数确认监听
     */
    public void setConfirmListener(OnParamsConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 获取指定通道的参数
     * @param channel 0=CH1, 1=CH2
     * @return 通道参数
     */
    public ChannelSettingParams getChannelParams(int channel) {
        // Parameters are read from the view on every call. Channel 0 is CH1, and any other value
        // is CH2.
        return channel == 0 ? ch1ParamsView.getChSettingParams() : ch2ParamsView.getChSettingParams();
    }

    /**
     * 设置指定通道视图的文本
     * @param channel 0=CH1, 1=CH2
     * @param title 文本
     */
    public void setChannelTitle(int channel, String title) {
        // The text goes to the channel's baud-rate text. Any channel other than 0 targets CH2.
        if (channel == 0) {
            ch1ParamsView.setBaudRateText(title);
        } else {
            ch2ParamsView.setBaudRateText(title);
        }
    }

    /**
     * 设置指定通道的模式状态（开启/关闭）
     * @param channel 0=CH1, 1=CH2
     * @param state 开关状态
     */
    public void setChannelMode(int channel, SwitchState state) {
        // Any channel other than 0 targets CH2.
        if (channel == 0) {
            ch1ParamsView.setChannelState(state);
        } else {
            ch2ParamsView.setChannelState(state);
        }
    }

    private CanAnalyzerParamsSettingView getCh1View() {
        return ch1ParamsView;
    }

    private CanAnalyzerParamsSettingView getCh2View() {
        return ch2ParamsView;
    }

    private OnParamsConfirmListener getConfirmListener() {
        return confirmListener;
    }
}
