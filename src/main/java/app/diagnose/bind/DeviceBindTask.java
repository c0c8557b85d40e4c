/*
 * Background network task for chip binding and SN queries, chosen by the action number passed to
 * execute: 1 binds, 2 requests the sub SN for the stored device bean, and 3 requests an SN from
 * the running info in DiagnoseDataHandler. Each start method checks the network and shows a
 * loading dialog before executing, and the result handlers hide it. Bind results go to the
 * BindCallback given to bindDevice, while SN query results are posted on the EventCenter as a
 * "sub_sn" EventMessage.
 */
package app.diagnose.bind;

import android.content.Context;
import android.widget.Toast;

import com.renvenix.diagnosemodule.bean.BasicDeviceBindBean;
import com.renvenix.x431.diag.R;

import app.diagnose.task.AsyncRequestTask;
import app.message.bean.SnResultBean;
import app.message.push.PushRepository;
import app.ui.dialog.DialogUtils;
import app.util2.NetworkUtils;
import app.util.StringUtil;
import events.bus.EventCenter;
import events.bus.EventMessage;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;

public class DeviceBindTask extends AsyncRequestTask {


    /**
     * 与云服务交互的模型类
     */
    public PushRepository repository;

    /**
     * 设备信息
     */
    public BasicDeviceBindBean deviceBean;

    /**
     * 本地数据管理类
     */
    public PreferenceHelper manager;

    public Context context;

    /**
     * 绑定结果回调接口
     */
    public BindCallback callback;

    /**
     * Only action 1 reports through this callback: onError gets 1001 when there is no network and
     * 1005 when the request fails, and onResult gets 1005 with null for a null result.
     */
    public interface BindCallback {
        /**
         * 绑定失败
         * code 失败码
         */
        void onError(int code);

        /**
         * 绑定结果
         * @param code 返回code
         * @param message 返回string
         */
        void onResult(String code, String message);
    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        // Action 0 and any action not listed fall through to the base class implementation.
        switch (action) {
            case 0:
                break;
            case 1:
                //绑定
                String comboSn = deviceBean.getAdpterSN();
                // The combined adapter SN is split so that the first 12 characters stay as the
                // adapter SN and the rest becomes the chip id; for example, a 16-character value
                // gives a 12-character SN and a 4-character chip id. A value shorter than 12
                // characters throws StringIndexOutOfBoundsException. The bean is changed in place,
                // so binding the same bean again splits the shortened SN again.
                deviceBean.setAdpterSN(comboSn.substring(0, 12));
                deviceBean.setChipId(comboSn.substring(12, comboSn.length()));
                return repository.bindChip(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),
                        deviceBean.getChipId());
            case 2:
                //请求从SN
                return repository.requestSn(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),
                        deviceBean.getRandomCode(), 1);
            // This reads serial, sub SN and random code from the shared runningInfo rather than
            // from deviceBean, so it does not depend on a prior bindDevice call.
            case 3:
                //请求设备SN
                return repository.requestSn(DiagnoseDataHandler.runningInfo.getSerialNum(),
                        DiagnoseDataHandler.runningInfo.getSubSn(),
                        DiagnoseDataHandler.runningInfo.getRandCode(), 2);
        }
        return super.doInBackground(action);
    }

    public DeviceBindTask(Context context) {
        super(context);
        this.context = context;
        repository = new PushRepository(context);
        manager = PreferenceHelper.getInstance(context);
    }

    /**
     * 请求从SN
     */
    public void startQuerySubSn() {
        // Without a network connection nothing happens: no dialog, no event and no error callback.
        if (NetworkUtils.isNetworkConnected(context)) {
            String message = context.getString(R.string.common_loading_tips);
            DialogUtils.showLoadingDialog(context, message);
            execute(2);
        }
    }

    /**
     * 请求设备SN
     */
    public void startQueryDeviceSn() {
        if (NetworkUtils.isNetworkConnected(context)) {
            String message = context.getString(R.string.common_loading_tips);
            DialogUtils.showLoadingDialog(context, message);
            execute(3);
        }
    }

    /**
     * 绑定设备
     * bindCallback
     */
    public void bindDevice(BindCallback bindCallback, BasicDeviceBindBean basicDeviceBindBean) {
        this.callback = bindCallback;
        if (NetworkUtils.isNetworkConnected(context)) {
            // The bean is stored only when connected, and doInBackground action 1 reads it.
            this.deviceBean = basicDeviceBindBean;
            String message = context.getString(R.string.common_loading_tips);
            DialogUtils.showLoadingDialog(context, message);
            execute(1);
        } else {
            // When offline it reports 1001 and shows a toast, and no request is made.
            bindCallback.onError(1001);
            Toast.makeText(context,
                           context.getString(R.string.common_network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int action, Object result) {
        DialogUtils.hideLoading(context);
        EventMessage<SnResultBean> message = null;
        SnResultBean snResultBean = null;
        switch (action) {
            case 1:
                //绑定
                snResultBean = (SnResultBean) result;
                if (snResultBean != null) {
                    // A non-empty random code is copied into runningInfo together with its SN and
                    // into the bean, so a later action 2 query on this bean sends it.
                    if (!StringUtil.isEmpty(snResultBean.getVwkeyRndCode())) {
                        DiagnoseDataHandler.runningInfo.setCopySn(snResultBean.getVwkeycoperSN(), snResultBean.getVwkeyRndCode());
                        deviceBean.setRandomCode(snResultBean.getVwkeyRndCode());
                    }
                    callback.onResult(snResultBean.getCode() + "", snResultBean.getLicense());
                } else {
                    // A null result is reported as code 1005, the same code onFailure uses for
                    // this action.
                    callback.onResult("1005", null);
                }

                break;
            case 2:
                //请求从SN
                snResultBean = (SnResultBean) result;
                // Action 2 posts only when the code is exactly "0", while action 3 posts for any
                // non-null result whatever its code.
                if (snResultBean != null &&
                        snResultBean.getCode() != null &&
                        snResultBean.getCode().equals("0")) {
                    message = new EventMessage<>("sub_sn", 800);
                }
                break;
            case 3:
                //请求设备SN
                snResultBean = (SnResultBean) result;
                if (snResultBean == null) {
                    break;
                }
                message = new EventMessage<>("sub_sn", 800);
                break;
            default:
                break;
        }
        if (message != null) {
            message.setData(snResultBean);
            EventCenter.getInstance().post(message);
        }
    }

    @Override
    public void onFailure(int action, int statu, Object response) {
        DialogUtils.hideLoading(context);
        // Only the bind action reports failures; a failed SN query just hides the dialog.
        switch (action) {
            case 1:
                //绑定
                callback.onError(1005);
                break;
        }
    }
}
