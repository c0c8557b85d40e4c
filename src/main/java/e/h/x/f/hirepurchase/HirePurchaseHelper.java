/*
 * Static hub for the installment licensing check. bindTimeService stores the main activity and,
 * once the background service connects, the Messenger that refresh uses to post request 2001 with
 * an optional callback. Results come back through showResult, which reports each code to the
 * callback and then, on the UI thread, shows a tip dialog, returns to the home page, or asks for
 * login or connector activation. All state is static and shared across the process: the activity,
 * the messenger, the last reminder code, the open dialog's title and message, and the unlock
 * flags. Other helpers find stage dates, build dealer text and strip tags from a separator-joined
 * serial list.
 */
package e.h.x.f.hirepurchase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.hirepurchase.TimeService;

import core.util.ToastUtils;
import app.config.LoginTools;
import app.core.main.module.hirepurchase.client.InstallmentClient;
import app.core.main.module.hirepurchase.model.DealerResponse;
import app.core.main.module.hirepurchase.model.InstallmentInfo;
import app.util2.ClientConfig;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;

import core.net.exception.RequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分期功能统一入口
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class HirePurchaseHelper {
    public final static List<String> stageDates = Arrays.asList
            (
                    "2017-06-14",
                    "2017-12-10",
                    "2018-07-15"
            );
    @SuppressWarnings("FieldCanBeLocal")
    public static String separator = ",";
    // removeSerial returns this instead of an empty string, so a list made only of removed tags
    // never comes back empty.
    public static String mask = "*****";
    // Set by bindTimeService. showResult, restartApp and the dialogs all go through it, so
    // bindTimeService must run before any result is shown.
    public static MainActivity activity;
    // Last reminder code accepted by isRepeatedCode. It starts at 0, so the first check of any
    // nonzero code passes and records it.
    public static int lastDialogCode;
    // Set only after the service connection completes, which happens after bindService returns, so
    // a refresh made right after binding is dropped.
    public static Messenger messenger;

    /**
     * 保存后台服务的Messenger
     * 参考TimeService
     */
    public static Messenger setMessenger(Messenger messenger) {
        HirePurchaseHelper.messenger = messenger;
        return messenger;
    }

    /**
     * 主动发起联网更新信息
     */
    public static void refreshQuietly() {
        refresh(null);
    }

    /**
     * 主动发起联网更新信息
     * 触发异步请求，结果回调到ResultCallback
     *
     * @see ResultCallback
     */
    public static void refresh(ResultCallback callback) {
        // Without a connected service the request is dropped silently and the callback is never
        // called.
        log("refresh");
        if (messenger == null) {
            return;
        }
        Message msg = Message.obtain();
        // The service receives request code 2001, with the callback carried in obj. A
        // RemoteException is only printed, so the callback is not called.
        msg.what = 2001;
        msg.obj = callback;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void log(String msg) {
    }

    /**
     * 获取当前时间对应的分期节点日期
     */
    public static String getExpiryDate(InstallmentInfo info, boolean isNow) {
        // Server time, not device time, is formatted as yyyy-MM-dd. Zero-padded dates in this form
        // sort the same as strings and as dates, which findStageIndex relies on.
        String nowDate = NetworkUtils.DateUtils.format(info.getCurrMillis(), "yyyy-MM-dd");
        List<String> stageDateList = info.getStageDateList();
        int stageIndex = findStageIndex(nowDate, stageDateList, isNow);
        // An index of -1 means no stage date fits, and the result is then null.
        return stageIndex == -1 ? null : stageDateList.get(stageIndex);
    }

    // Walks an ascending stage list and compares dates as strings. With isNow it scans from the
    // end and keeps the earliest date strictly after nowDate. Without isNow it scans from the
    // start and keeps the latest date on or before nowDate. For dates 2017-06-14, 2017-12-10,
    // 2018-07-15 and nowDate 2017-08-01, isNow gives index 1 and !isNow gives index 0. A nowDate
    // after every date gives -1 for isNow, and one before every date gives -1 otherwise.
    public static int findStageIndex(String nowDate, List<String> stageDateList, boolean isNow) {
        int stageIndex = -1;
        if (isNow) {
            for (int i = stageDateList.size() - 1; i >= 0; i--) {
                if (nowDate.compareTo(stageDateList.get(i)) >= 0) {
                    break;
                }
                stageIndex = i;
            }
        } else {
            for (int i = 0; i < stageDateList.size(); i++) {
                if (nowDate.compareTo(stageDateList.get(i)) < 0) {
                    break;
                }
                stageIndex = i;
            }
        }
        return stageIndex;
    }

    /**
     * 判断是否即将到期
     *
     * @param info 服务器返回的分期参数
     * @return 是否即将到期
     */
    public static boolean isExpiringSoon(InstallmentInfo info) {
        // Uses the next upcoming stage date. If there is none, or anything throws, the result is
        // false.
        try {
            // 获取服务器时间
            long nowDate = info.getCurrMillis();
            // 获取分期时间节点
            String expiryDate = getExpiryDate(info, true);
            if (TextUtils.isEmpty(expiryDate)) {
                return false;
            }
            // 距节点7天以内
            return NetworkUtils.DateUtils.parse(expiryDate, "yyyy-MM-dd") - nowDate <= 604800000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为98829开头的序列号
     *
     * @param sn 序列号
     * @return true=98829开头的序列号
     */
    public static boolean isSpecialSerial(String sn) {
        // Null is treated as not special.
        return sn != null && sn.startsWith("98829");
    }

    /**
     * 是否在受保护的类列表中
     */
    public static boolean isProtectedClass(Class clazz) {
        // Matching uses equals on the Class objects, so a subclass of a listed class does not
        // count.
        Class[] classes = ProtectedClasses.list;
        for (Class item : classes) {
            if (item.equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在主线程回调检查结果并弹出提示
     */
    public static void showResult(Message msg, final ResultCallback callback) {
        // The callback and every dialog run on the activity's UI thread, so the activity must
        // already be set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 回调出去
                if (callback != null) {
                    // Only 1000, 1008 and 1005 report blocked=false. Every other code reports
                    // true, including codes with no dialog below.
                    switch (msg.what) {
                        case 1000:
                        case 1008:
                        case 1005:
                            callback.onResult(msg.what, false);
                            break;
                        default:
                            callback.onResult(msg.what, true);
                            break;
                    }
                }
                // Only the 1001, 1002, 1005 and 1007 branches read info. Offline results may carry
                // null here.
                InstallmentInfo info = (InstallmentInfo) msg.obj;
                switch (msg.what) {
                    // 接头状态正常，正常使用APP
                    case 1000:
                        log("正常使用app");
                        break;
                    // 返回码异常，禁用app
                    case 1003:
                        log("返回码异常，禁用app");
                        // Passing true makes TipDialog return to the home page before it shows the
                        // tip.
                        TipDialog.showTip(getActivity(), R.string.hire_purchase_title, R.string.hire_purchase_code_error, true);
                        break;
                    // 时间错误，禁用app
                    case 1004:
                        log("本地时间异常，禁用app");
                        TipDialog.showTip(getActivity(), R.string.hire_purchase_title, R.string.hire_purchase_time_error, true);
                        break;
                    // 产品不存在，禁用app
                    case 1002:
                        log("产品不存在，禁用app");
                        TipDialog.showTipText(getActivity(), getActivity().getString(R.string.hire_purchase_title), info.getMessage(), true);
                        break;
                    // 产品没有注册，禁用app
                    case 1001:
                        log("产品没有注册，禁用app");
                        TipDialog.showTipText(getActivity(), getActivity().getString(R.string.hire_purchase_title), info.getMessage(), true);
                        break;
                    // 到期的付费提醒，禁用app
                    case 1007: {
                        log("到期的付费提醒，禁用app");
                        // Uses the most recent stage date on or before the server date. If
                        // formatDate gives null, the not-expired text is chosen, otherwise the
                        // expired text. Neither text takes the date as an argument.
                        String expiryDate = getExpiryDate(info, false);
                        String formatted = formatDate(getActivity(), expiryDate);
                        int tipIndex = formatted == null ?
                                R.string.hire_purchase_tip_banned_not_expired :
                                R.string.hire_purchase_tip_banned_expired;
                        String tip = getActivity().getString(tipIndex);
                        TipDialog.showTipText(getActivity(), getActivity().getString(R.string.hire_purchase_title), tip, true);
                    }
                    break;
                    // 快到期的付费提醒，正常使用app
                    case 1005: {
                        // 定制版本屏蔽此提示
                        if (GDApplication.isCustomEdition()) {
                            // The return leaves the whole Runnable, and unlike the other reminder
                            // paths it records nothing in lastDialogCode.
                            return;
                        }
                        log("快到期的付费提醒");
                        // 重复弹窗逻辑拦截
                        if (isRepeatedCode(msg.what)) {
                            break;
                        }
                        String expiryDate = getExpiryDate(info, true);
                        String formatted = formatDate(getActivity(), expiryDate);
                        String tip = getActivity().getString(R.string.hire_purchase_tip_not_banned_will_expire, formatted);
                        TipDialog.showTipText(getActivity(), getActivity().getString(R.string.hire_purchase_title), tip, false);
                    }
                    break;
                    // 离线5天，提示联网
                    case 1008:
                        log("联网提醒");
                        // 重复弹窗逻辑拦截
                        if (isRepeatedCode(1005)) {
                            break;
                        }
                        TipDialog.showTip(getActivity(), R.string.hire_purchase_title, R.string.hire_purchase_tip_connect_network, false);
                        break;
                    // 必须联网，禁用app
                    case 1009:
                        log("联网提醒，禁用app");
                        TipDialog.showTip(getActivity(), R.string.hire_purchase_title, R.string.hire_purchase_tip_connect_network, true);
                        break;
                    // 重新打开主页并弹出激活接头框
                    case 1011:
                        log("弹是否激活接头框，禁用app");
                        // The home page is reopened first so the activation dialog appears on top
                        // of it.
                        restartApp(getActivity());
                        getActivity().showActivateConnectorDialog();
                        break;
                    // 重新打开主页并弹出登录框
                    case 1012:
                        log("弹登录框，禁用app");
                        // The restart happens before the login request, so login opens on the home
                        // page.
                        restartApp(getActivity());
                        LoginTools.requireLogin(getActivity(), 1);
                        break;
                    // 未获取到任何接头信息，禁用app
                    case 1010:
                        log("该接头无记录,禁用app");
                        TipDialog.showTip(getActivity(), R.string.hire_purchase_title, R.string.hire_purchase_no_record, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 与上一次弹窗相同则返回true，否则记录本次弹窗
     *
     * @param dialogId 弹框id
     */
    public static boolean isRepeatedCode(int dialogId) {
        // This is a check with a side effect: a non-matching call records the new id, so calling
        // it twice with the same id returns false and then true.
        if (lastDialogCode == dialogId) {
            // 跳过重复提示
            return true;
        } else {
            // 重置标识
            lastDialogCode = dialogId;
            return false;
        }
    }

    /**
     * 重新打开主页
     */
    public static void restartApp(MainActivity activity) {
        // FLAG_ACTIVITY_SINGLE_TOP reuses the MainActivity instance when it is already on top
        // instead of stacking a new one. resetToHome is then called on the instance passed in.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.resetToHome();
    }

    /**
     * 隐藏的解锁入口
     */
    public static class BackdoorHelper {

        /**
         * Pending two-second reset of the click count. It is cancelled and replaced on every click
         * below five.
         */
        public static Timer resetTimer;
        public static int clickCount;
        /**
         * Set by five quick clicks. Together with devUnlocked it feeds isUnlockPending.
         */
        public static boolean unlocked;
        public static boolean devUnlocked;

        /**
         * 连续点击5次解锁，2秒内无点击则清零
         */
        public static void onSecretClick(Context context) {
            // Cancelling the pending reset first means only clicks less than 2 seconds apart
            // accumulate.
            if (resetTimer != null) {
                resetTimer.cancel();
                resetTimer = null;
            }
            setClickCount(clickCount + 1);
            HirePurchaseHelper.log("clickSecretBtn---sequentClickCount=" + clickCount);
            // From the fifth click on, no reset is scheduled, so the count keeps growing and
            // unlocked stays true for the rest of the process.
            if (clickCount >= 5) {
                unlocked = true;
                ToastUtils.show(context, context.getString(R.string.hire_purchase_backdoor_open_lock_1));
            } else {
                resetTimer = new Timer();
                resetTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread, not the UI thread.
                        setClickCount(0);
                        HirePurchaseHelper.log("clickSecretBtn---sequentClickCount=清空");
                    }
                }, 2 * 1000);
            }
        }

        public static int setClickCount(int clickSecretProductBtnConsecutiveCount) {
            BackdoorHelper.clickCount = clickSecretProductBtnConsecutiveCount;
            return clickSecretProductBtnConsecutiveCount;
        }

        /**
         * 账号是否符合
         */
        public static boolean isBackdoorAccount(Context context, String account) {
            // 账号白名单
            return "hirepurchase".equals(account) || "aaaaaa".equalsIgnoreCase(account);
        }

        /**
         * 尝试解锁
         */
        public static boolean tryUnlock(Context context, String account, String password) {
            // 校验账号密码
            boolean isPrivilege = HirePurchaseHelper.BackdoorHelper.isBackdoorAccount(context, account);
            // Both the account check and the exact password match must pass. Only then is
            // devUnlocked set and the toast shown.
            isPrivilege = isPrivilege && "YOUR_UNLOCK_PASSWORD".equals(password);
            if (isPrivilege) {
                devUnlocked = true;
                ToastUtils.show(context, context.getString(R.string.hire_purchase_backdoor_open_lock_2));
            }
            return isPrivilege;
        }

        /**
         * 两步都已解锁且没有登录信息文件
         */
        public static boolean isUnlockPending() {
            // Both flags last only while the process is alive. The file path is the data path
            // joined directly with the file name, with no separator added.
            File file = new File(PathUtils.getDataPath() + "loginInfo.dat");
            // checkOfflineLicense allows normal use with no cached parameters only when this
            // returns true.
            return unlocked && devUnlocked && !file.exists();
        }
    }

    /**
     * 弹窗
     */
    public static class TipDialog {
        /**
         * Title and message of the open dialog. They are cleared on dismiss so the same tip can
         * appear again later.
         */
        public static String lastTitle;
        public static String lastMessage;

        public static void showTip(MainActivity activity, int titleId, int messageId, boolean isCloseApp) {
            String title = activity.getResources().getString(titleId);
            String message = activity.getResources().getString(messageId);
            showTipText(activity, title, message, isCloseApp);
        }

        public static void showTipText(final MainActivity activity, final String title, String message, final boolean isCloseApp) {
            // 重复拦截
            if (title.equals(lastTitle) && message.equals(lastMessage)) {
                return;
            }
            // The home page is reopened before the dialog is built, so the dialog appears over it.
            if (isCloseApp) {
                HirePurchaseHelper.restartApp(activity);
            }
            lastTitle = title;
            lastMessage = message;
            final MessageDialog dialog = new MessageDialog(activity) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    lastTitle = null;
                    lastMessage = null;
                }
            };
            // A null span means the message is shown as plain text.
            SpannableString linked = buildLinkedTip(activity, message);
            if (linked == null) {
                dialog.showText(title, message);
            } else {
                dialog.showLinkText(title, linked);
            }
        }

        /**
         * 带链接
         */
        public static SpannableString buildLinkedTip(final Activity activity, String message) {
            // Link texts come from the hire_purchase_tip_link array. A click shows a loading
            // indicator and runs the dealer lookup on a new thread, so the network call stays off
            // the UI thread.
            return NetworkUtils.LinkSpanBuilder.build(activity, message, activity.getResources().getStringArray(R.array.hire_purchase_tip_link), new NetworkUtils.LinkSpanBuilder.LinkClickListener() {
                @Override
                public void onClick() {
                    DialogUtils.showLoading(activity);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 点击后获取网络信息
                            try {
                                // The dealer lookup runs only when requireLogin returns true.
                                if (LoginTools.requireLogin(activity, 1)) {
                                    InstallmentClient client = new InstallmentClient(activity);
                                    // The dealer dialog is posted back to the UI thread. On
                                    // RequestException the loading indicator is dismissed directly
                                    // from the worker thread.
                                    final DealerResponse response = client.getDealerInfo();
                                    // 正常提示
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 获取信息成功
                                            DialogUtils.dismissLoading(activity);
                                            MessageDialog dialog = new MessageDialog(activity);
                                            dialog.showText(activity.getString(R.string.hire_purchase_tip_dealer_info), getDealerInfo(activity, response));
                                        }
                                    });
                                }
                            } catch (RequestException e) {
                                DialogUtils.dismissLoading(activity);
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }, true);
        }
    }

    /**
     * 供外部调用
     *
     * @param activity 当前页面
     * @param response 代理商信息
     * @return 格式化的代理商信息
     */
    public static String getDealerInfo(Context activity, DealerResponse
            response) {
        // Delegates to buildDealerInfo, so it has the same null results.
        return buildDealerInfo(activity, response);
    }

    /**
     * 代理商信息的拼装
     *
     * @param context      上下文
     * @param dealerResponse 代理商信息
     * @return 格式化的代理商信息
     */
    public static String buildDealerInfo(Context context, DealerResponse dealerResponse) {
        // Returns null when context, response or its vendor DTO is null, and no partial text is
        // produced.
        if (context == null || dealerResponse == null) {
            return null;
        }
        DealerResponse.VenderInfo venderDTO = dealerResponse.getVenderDTO();
        if (venderDTO == null) {
            return null;
        }
        String vendorName = venderDTO.getVenderName();
        String address = venderDTO.getAddress();
        String phone = venderDTO.getMobil();
        String email = venderDTO.getEmail();
        // Builds four "label: value" lines with null values shown as empty and no newline after
        // the email. For a name of A and every other field null, the result is the name label, ":
        // A", then the address, phone and email labels, each followed by ": " and nothing else.
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.hire_purchase_tip_dealer_info_name)).append(": ").append(vendorName == null ? "" : vendorName).append("\n")
                .append(context.getString(R.string.hire_purchase_tip_dealer_info_address)).append(": ").append(address == null ? "" : address).append("\n")
                .append(context.getString(R.string.hire_purchase_tip_dealer_info_phone)).append(": ").append(phone == null ? "" : phone).append("\n")
                .append(context.getString(R.string.hire_purchase_tip_dealer_info_email)).append(": ").append(email == null ? "" : email);
        return buffer.toString();
    }

    /**
     * 日期格式化
     */
    public static String formatDate(Context context, String dateString) {
        // 格式化日期
        return NetworkUtils.DateUtils.convertFormat(dateString, "yyyy-MM-dd", context.getString(R.string.date_format_patten_ymd));
    }

    public static MainActivity getActivity() {
        return activity;
    }

    /**
     * 绑定后台分期服务
     */
    public static void bindTimeService(MainActivity main) {
        // The activity is stored at once, but the messenger only arrives later, in
        // onServiceConnected.
        HirePurchaseHelper.activity = main;
        Intent intent = new Intent(main, TimeService.class);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                log("onServiceConnected");
                HirePurchaseHelper.setMessenger(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Disconnection only logs, so the old messenger stays set and refresh keeps
                // sending to it.
                log("onServiceDisconnected");
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running.
        boolean result = main.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        log("bindService=" + result);
    }

    /**
     * 从序列号列表中移除PROInstallment
     */
    public static void removeProTag(Context context, String string) {
        removeSerial(context, string, "PROInstallment");
    }

    public static String getProInstallmentTag() {
        return "PROInstallment";
    }

    /**
     * 从序列号列表中移除98829
     */
    public static void removeSpecialTag(Context context, String string) {
        removeSerial(context, string, "98829");
    }

    // Works only when the serial filter is enabled and the string contains the tag as a substring.
    // The list is then split, elements exactly equal to the tag are dropped, and the rest are
    // joined again. For the tag 98829, "A,98829,B" becomes "A,B", and "98829" alone becomes the
    // mask. "988291,A" passes the substring test but loses nothing. String.split drops trailing
    // empty parts, so "A,98829," becomes "A".
    public static String removeSerial(Context context, String string, String serial) {
        boolean b = !ClientConfig.isSerialFilterDisabled(context);
        if (b
                && string != null
                && string.contains(serial)) {
            String[] snArray = string.split(separator);
            List<String> result = new ArrayList<>();
            for (String item : snArray) {
                if (!serial.equals(item)) {
                    result.add(item);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (String item : result) {
                sb.append(item).append(separator);
            }
            string = sb.toString();
            if (string.endsWith(separator)) {
                string = string.substring(0, string.length() - 1);
            }
            if (TextUtils.isEmpty(string)) {
                // 不能为空
                string = mask;
            }
        }
        return string;
    }


    // showResult calls this on the UI thread, before it shows any dialog for the same code.
    public interface ResultCallback {
        /**
         * 检查结束
         *
         * @param code    结果码
         * @param blocked 结果码不是1000、1005、1008时为true
         */
        @SuppressWarnings("unused")
        void onResult(int code, boolean blocked);
    }
}
