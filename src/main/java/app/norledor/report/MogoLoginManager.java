/*
 * Connects this app with an external app that launches it by Intent and expects results back.
 * parseLoginIntent reads the incoming extras into a shared singleton: account, serial number,
 * login JSON, manual flag and a numeric diagnosis type. For some types it then starts a login
 * through CacheClearer or answers at once by broadcast. The stored diagType steers launchMogoApp
 * and the type predicates. The finishWith methods build a JSON result with code 0 or 1, reset the
 * type and session, and close the activity, first showing a confirmation dialog when
 * reconnectRequired is set.
 */
package app.norledor.report;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.main.home.cache.CacheClearer;
import app.ui.listener.ProgressCallback;
import app.jalribex.ZenlaNoManager;
import app.core.main.module.adas.model.MogoLoginResponse;
import app.report2.ActionTracker;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.AudioPlayer;
import app.diagnose.session.DiagnoseSession;

import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.log.Logger;
import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MR登录管理
 */
public class MogoLoginManager {

    public CacheClearer connection;
    public MogoLoginResponse loginResponse;


    /**
     * Static and shared; parseLoginIntent sets it to 0 for manual logins and 1 otherwise, and
     * isAutoMode tests for 1.
     */
    public static int autoMode = 1;
    public String userName;
    public String password;
    public String serialNumber = "";

    /**
     * -1 means no current type; resetDiagType restores it after each return to the external app
     * and on every finish.
     */
    public int diagType = -1;
    public String loginInfo;
    public String token = "";
    public Context context;

    // 最近一次收到的登录Intent
    public Intent launchIntent;

    public final String appPackage = "com.renvenix.testdemo8";
    public final String appMainActivity = "com.renvenix.testdemo8.MainActivity";
    public final String mogoPackage = "com.mrdata.mogo";
    public final String settingActivity = "com.mrdata.mogo.activity.SettingActivity";
    public final String launchActivity = "com.mrdata.mogo.activity.LaunchActivity";
    public final String mogoMainActivity = "com.mrdata.mogo.MainActivity";
    public final String tableResultActivity = "com.mrdata.mogo.activity.TableResultActivity";
    // 是否为手动登录
    public boolean manualMode = false;
    // 是否已启动
    public boolean started = false;
    // 是否需要重新连接车型
    public boolean reconnectRequired = false;
    // 是否已经恢复过诊断
    public boolean diagResumed = false;

    public static MogoLoginManager instance;

    public MogoLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept and later arguments are ignored, so setContext is the
     * way to point the singleton at a newer context.
     */
    public static MogoLoginManager getInstance(Context context) {
        if (null == instance) {
            instance = new MogoLoginManager(context);
        }
        return instance;
    }

    public static boolean isAutoMode() {
        return autoMode == 1;
    }

    //  是否AGM3或KOB2机型
    public static boolean isSpecialDevice() {
        // Each model check is a substring test on Build.MODEL, so any model name containing the
        // text matches.
        return isAgm3Device() || isKob2Device();
    }

    //  是否AGM3机型
    public static boolean isAgm3Device() {
        return Build.MODEL.contains("AGM3");
    }

    //  是否Tool_mini机型
    public static boolean isToolMiniDevice() {
        return Build.MODEL.contains("Tool_mini");
    }

    //  是否KOB2机型
    public static boolean isKob2Device() {
        return Build.MODEL.contains("KOB2");
    }

    //  是否BZD-AL00机型
    public static boolean isBzdDevice() {
        return Build.MODEL.contains("BZD-AL00");
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isManualMode() {
        return manualMode;
    }

    public void openSettings(Context context) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(
                mogoPackage,
                settingActivity);
        // If the target activity cannot be started, the exception is printed and nothing else
        // happens.
        try {
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void login(ProgressCallback callback) {
        // A new CacheClearer is created for each login and kept in connection, which logout
        // dereferences, so logout needs a prior login call.
        connection = new CacheClearer(context);
        Logger.info("LoginFlow", "---开始登陆X431账号----");
        // The same callback goes to ZenlaNoManager and to the login call; logout clears both.
        ZenlaNoManager.getInstance(context).setProgressCallback(callback);
        connection.login(userName, password, loginResponse, callback);
    }

    /**
     * 异常情况下返回
     */
    public void launchDefault() {
        // Type 1 opens the launch activity with no broadcast, unless the stored type is 12.
        launchMogoApp(1);
    }

    /**
     * 释放MR登录状态
     */
    public void logout() {
        ZenlaNoManager.getInstance(context).setProgressCallback(null);
        connection.setCallback(null);
    }


    /**
     * 返回MR
     */
    public void launchMogoApp(int type) {
        // Credentials, token, serial number and the device ICCID are sent whichever activity
        // opens.
        Bundle bundle = new Bundle();
        bundle.putString("MRLoginUserName", userName);//账号
        bundle.putString("MRLoginPassword", password);//密码
        bundle.putString("token", token);//token
        bundle.putString("serialNumber", serialNumber);//序列号
        bundle.putString("iccid", AppUtils.getIccid(context));//iccid
        // Stored type 12 overrides the argument; otherwise 3 opens the main activity and any other
        // value the launch activity. context is cast to Activity, so it must be one.
        if (isTableResultType()) {
            StringUtils.launchActivity((Activity) context, mogoPackage, tableResultActivity, bundle);
        } else if (type == 3) {
            StringUtils.launchActivity((Activity) context, mogoPackage, mogoMainActivity, bundle);
        } else {
            StringUtils.launchActivity((Activity) context, mogoPackage, launchActivity, bundle);
        }
        // 广播返回
        if (type == 2) {
            Intent intent = new Intent("MOGO_BROADCAST");
            intent.putExtra("type", type);
            context.sendBroadcast(intent);
        }
        // The reset comes last because isTableResultType reads diagType above.
        resetDiagType();
    }

    public void resetDiagType() {
        diagType = -1;
    }

    public void finishActivity(final Activity activity, final Intent intent) {
        Logger.info("LoginFlow", "---MR -finishAcitivty---");
        resetDiagType();
        // With a reconnect pending, the non-cancelable dialog's confirm button is the only way to
        // set the result and finish; it also stops the voice prompt and clears the flag.
        if (isReconnectRequired()) {
            AudioPlayer.getInstance().play("exit_diag", R.raw.warning, true);//播放提示语音
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.showContentIcon(R.drawable.warning);
            messageDialog.setCancelable(false);
            messageDialog.setMessageResource(R.string.reconnect_err_tips_message);
            messageDialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayer.getInstance().stop("exit_diag");
                    setReconnectRequiredFlag(false);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            messageDialog.show();
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    public final void finishWithResult(Activity activity, JSONObject json) {
        resetDiagType();
        // Clears the diagnosis session first, then passes the JSON as a string extra named result.
        DiagnoseSession.getInstance().resetAll();
        Intent intent = new Intent();
        intent.putExtra("result", json.toString());
        finishActivity(activity, intent);
    }

    /**
     * 仅包含序列号/VIN的情况
     */
    public void finishWithSerial(Activity activity, String serialNumber) {
        int errorCode = 0;
        String message = context.getString(R.string.success);
        JSONObject json = new JSONObject();
        // An empty or null serial yields code 1 with the failed text, any other yields code 0 with
        // success; the serial goes under vin either way.
        if (TextUtils.isEmpty(serialNumber)) {
            errorCode = 1;
            message = context.getString(R.string.failed);
        }

        try {
            json.put("code", errorCode);
            json.put("message", message);
            json.put("vin", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        finishWithResult(activity, json);
    }

    /**
     * 结构化诊断， 包含数据流结果
     */
    public void finishWithData(Activity activity, boolean prevNotNull, JSONObject data) {
        // A diagnosis activity releases its resources and state before the result is built.
        if (activity instanceof DiagnoseActivity) {
            DiagnoseActivity diagnoseActivity = (DiagnoseActivity) activity;
            diagnoseActivity.releaseDiagnoseResources();
            diagnoseActivity.clearDiagnoseState();
        }

        int errorCode = 0;
        String message = context.getString(R.string.success);
        JSONObject json = new JSONObject();
        // prevNotNull true marks failure even with data present; with null data, org.json's put
        // leaves the data key out.
        if (data == null || prevNotNull) {
            errorCode = 1;
            message = context.getString(R.string.failed);
        }

        try {
            json.put("code", errorCode);
            json.put("message", message);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        finishWithResult(activity, json);
    }

    /**
     * 解析MR传过来的登录Intent
     *
     * @param intent MR传过来Intent
     * @return 诊断类型，解析失败时返回-1
     */
    public int parseLoginIntent(Intent intent) {
        // This local shadows the field; the parsed type is returned even where the field is left
        // unchanged.
        int diagType = -1;
        //判断intent不为空和extras也不为空
        if (null == intent || intent.getExtras() == null) {
            return diagType;
        }
        // Any intent with extras clears a pending reconnect and becomes launchIntent, even without
        // MRDiagType.
        reconnectRequired = false;
        launchIntent = intent;
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("MRDiagType")) {
            diagType = bundle.getInt("MRDiagType");
            Logger.info("LoginFlow", "initMRLoginInfo MRDiagType:" + diagType);
            //恢复重联诊断
            if (diagType == 13) {
                diagResumed = false;
            }
            //结束当前界面
            if (diagType == 8) {
                ((Activity) context).finish();
                // Type 8 finishes the current activity before credentials or the stored type
                // change.
                return diagType;
            }
            //广播返回iccid
            if (diagType == 9) {
                // Type 9 only answers with a type 3 broadcast carrying the ICCID, leaving stored
                // state untouched.
                Intent autoVinIntent = new Intent();
                autoVinIntent.putExtra("type", 3);
                autoVinIntent.putExtra("iccid", AppUtils.getIccid(context));
                autoVinIntent.setAction("MOGO_BROADCAST");
                context.sendBroadcast(autoVinIntent);
                return diagType;
            }
            userName = bundle.getString("MRLoginUserName");//账号
            password = bundle.getString("MRLoginPassword");//密码
            serialNumber = bundle.getString("serialNo");
            // Types 6, 7 and 10 keep the previous stored type; for example a stored 12 followed by
            // a type 7 intent keeps isTableResultType true.
            if (diagType != 7 && diagType != 6 && diagType != 10) {
                this.diagType = diagType;
            }

            // Each login intent marks the flow as not started again.
            started = false;
            loginInfo = bundle.getString("MRLoginInfo");//其他信息

            manualMode = bundle.getBoolean("isManualMode", false);

            if (manualMode) {
                autoMode = 0;
            } else {
                autoMode = 1;
            }

            try {
                // A RequestException here returns -1, though the fields read above are already
                // stored.
                loginResponse = JsonParser.getInstance().fromJson(loginInfo, MogoLoginResponse.class);
                token = loginResponse.getData().getToken();

                Logger.info("LoginFlow", "***收到MR登录信息:MRDiagType:" + diagType
                        + " isManualMode:" + manualMode + " \nuserName:" + userName);
                Logger.info("LoginFlow", "***收到MR序列号:serialNumber:" + serialNumber);
                // Types 5, 6 and 10 log in without a callback. Types 7 and 12 pass one that calls
                // logout on completion, and type 7 also broadcasts the serial number. Any other
                // type parses the login data but starts no login.
                if (diagType == 5 || diagType == 6 || diagType == 10) {
                    login(null);
                } else if (diagType == 7) {
                    login(new ProgressCallback() {
                        @Override
                        public void onProgressChanged(int result) {
                            // logout runs first, dropping both progress callbacks before the
                            // serial broadcast.
                            logout();
                            String serialNumber = AppUtils.getSerialNumber(context);
                            Logger.info("LoginFlow",
                                    "----------车型软件刷新结束-----onResult:" + result + " serialNumber:" + serialNumber);
                            sendSerialBroadcast(context, serialNumber);
                        }
                    });
                } else if (diagType == 12) {
                    //结构化诊断
                    DiagnoseSession.getInstance().enterDiagModule((Activity) context, DiagnoseSession.appId, 0);
                    // Type 12 enters the diagnosis module and records a tracking event before the
                    // login starts.
                    ActionTracker.getInstance().trackEvent(AppUtils.getSerialNumber(context), "传统诊断");
                    login(new ProgressCallback() {
                        @Override
                        public void onProgressChanged(int result) {
                            logout();
                            String serialNumber = AppUtils.getSerialNumber(context);
                            Logger.info("LoginFlow",
                                    "----------车型软件刷新结束-----onResult:" + result + " serialNumber:" + serialNumber);
                        }
                    });

                }
            } catch (RequestException e) {
                Logger.error("LoginFlow", "initMRLoginInfo err:" + this.toString());
                e.printStackTrace();
                return -1;
            }
        }
        return diagType;
    }

    public static void sendSerialBroadcast(Context context, String serialNumber) {
        Intent serialIntent = new Intent();
        // Type 1 marks a serial-number reply; launchMogoApp sends type 2 and parseLoginIntent type
        // 3 under the same action.
        serialIntent.putExtra("type",1);
        serialIntent.putExtra("serialNumber",serialNumber);
        serialIntent.setAction("MOGO_BROADCAST");
        context.sendBroadcast(serialIntent);
    }

    /**
     * 是否为恢复重联诊断
     */
    public boolean diagResumed() {
        // Tests stored type 13, unlike isDiagResumed, which returns the flag that parseLoginIntent
        // clears on type 13 and setDiagResumed sets.
        return diagType == 13;
    }

    public int getDiagType() {
        return diagType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isDiagResumed() {
        return diagResumed;
    }

    public void setDiagResumed(boolean diagResumed) {
        this.diagResumed = diagResumed;
    }

    public boolean isReconnectRequired() {
        return reconnectRequired;
    }

    public void setReconnectRequiredFlag(boolean reconnectRequired) {
        this.reconnectRequired = reconnectRequired;
    }

    /**
     * 判断是否是诊断(通过DIAG_TYPE判断)
     *
     * @return true是诊断，false是非诊断
     */
    public boolean isBasicDiagType() {
        return diagType == 0 || diagType == 1;
    }

    /**
     * 判断诊断类型是否为2
     */
    public boolean isDiagType2() {
        return diagType == 2;
    }

    /**
     * 判断诊断类型是否为3
     */
    public boolean isDiagType3() {
        return diagType == 3;
    }

    /**
     * 判断诊断类型是否为0、1、2、3或13
     */
    public boolean isBasicDiagTypes() {
        // Covers types 0 to 3 and 13; isBasicDiagType covers only 0 and 1.
        return diagType == 0 || diagType == 1 || diagType == 2 || diagType == 3 || diagType == 13;
    }

    /**
     * 判断诊断类型是否为11
     */
    public boolean isDiagType11() {
        return diagType == 11;
    }

    /**
     * 判断诊断类型是否为14
     */
    public boolean isDiagType14() {
        return diagType == 14;
    }

    public boolean isTableResultType() {
        // Type 12 also makes launchMogoApp open the table result activity whatever type it is
        // given.
        return diagType == 12;
    }
}
