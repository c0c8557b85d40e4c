package app.diagnose.bind;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.adas.model.CarDiagInfo;
import app.adas.model.FrameSelectResponse;
import app.diagnose.session.DiagnoseSession;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseDataCallback;
import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.diagnosemodule.JsonConstText;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BasicVWCodeWindowBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.GraphDSUtl;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import app.maintain.station.SystemItem;
import app.ui.dialog.MessageDialog;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagtEmulateSelectFragment;
import com.renvenix.x431pro.activity.diagnose.EnvironmentalProtectionDataFragment;
import com.renvenix.x431pro.activity.diagnose.HaoMoReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.OBFCMDataFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseFuncMultiProgressFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.CountdownStreamFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataSaveAndSearchFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphDS.GrapDSHDDPFFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.LeftSystemStatusFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MultiPageShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpecificTestFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The link between a diagnose screen and the diagnosis program, the diagnose service that it binds
 * (com.renvenix.diagnosemodule.service.DiagnoseService). Once bound, the screen's start runs
 * (DiagnoseActivity.startDiagnose with the library's path and language). Answers of the pages and their
 * dialogs go to the service as what 24 {type: the command id, cmd: its bytes}, as GraphDSUtl sends them
 * (a text answer as its UTF-8 bytes, with its kind as "sequence": 3 an answer, 5 back); the stop is what
 * 52, as the screen sends it. The pages the program sends (what 50, JSON read by DiagnoseUIDataBusiness)
 * are shown here by their ui_type: the menus, fault codes and data stream (after its selection page,
 * DataStreamSelectCallback) as pages, an input as its dialog (value: "76", list of strings: "79", VIN:
 * "220"), a message as a dialog, and the other pages
 * with the arguments each reads (the beans in the program's JSON under their own field names); the
 * vehicle and the systems the program reports go to the diagnose library's DiagnoseInfo and
 * DiagnoseProcessInfoUtil. Messages sent before the service is bound are dropped, since the program
 * asks again.
 */
public class DiagnoseDataHandler implements DiagnoseUIDataBusiness.CallbackListener, OnDiagnoseDataListener {
    /** The diagnose service (the maker's diagnosis program). */
    public static final String SERVICE = "com.renvenix.diagnosemodule.service.DiagnoseService";
    /** Message kinds sent to the diagnose service: a page's answer, the stop. */
    public static final int MSG_FEEDBACK = 24;
    public static final int MSG_STOP = 52;

    /** The next diagnosis starts in the default diagnose type (cleared when one stops). */
    public static boolean defaultDiagType;
    /** The fault codes of the running diagnosis have been shown. */
    public static boolean faultCodeShown;

    /** The diagnosis that runs now. */
    public static CarDiagInfo runningInfo = new CarDiagInfo();

    private DiagnoseActivity activity;
    private Messenger serviceMessenger;
    private final DiagnoseUIDataBusiness uiDataBusiness = new DiagnoseUIDataBusiness();
    /** The screens that the program's data goes to: the shown fragment, a second listener, the AI diagnosis. */
    private DiagnoseDataCallback fragmentCallback;
    private DiagnoseDataCallback secondaryCallback;
    private DiagnoseCallback diagnoseCallback;
    private Dialog progressDialog;
    private int pendingRequestCode;
    private List<SystemItem> onlineCodeList = new ArrayList<>();
    /** The dialogs of the pages act on this handler. */
    private final DialogActions actions = new DialogActions(this, false);
    /** The library the bound service starts with, and its language. */
    private String libPath;
    private String language;
    private boolean startPending;
    private boolean bound;
    /** The bound service's Messenger (serviceMessenger is dropped while no device is linked). */
    private Messenger service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
            setServiceMessenger(service);
            GraphDSUtl.getInstance().setmService(service);
            if (startPending) {
                startPending = false;
                activity.startDiagnose(libPath, language);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            serviceMessenger = null;
        }
    };

    public DiagnoseDataHandler(DiagnoseActivity activity) {
        this.activity = activity;
        uiDataBusiness.setCallbackListener(this);
        GraphDSUtl.getInstance().setmIDiagnoseDataCallback(this);
    }

    public static DiagnoseActivity getActivity(DiagnoseDataHandler handler) {
        return handler.activity;
    }

    public static Context getContext(DiagnoseDataHandler handler) {
        return handler.activity;
    }

    public static Dialog getProgressDialog(DiagnoseDataHandler handler) {
        return handler.progressDialog;
    }

    public static void setProgressDialog(DiagnoseDataHandler handler, Dialog dialog) {
        handler.progressDialog = dialog;
    }

    /** Keeps the online list the program will ask entries of. */
    public static void setOnlineCodeList(DiagnoseDataHandler handler, List<SystemItem> list) {
        handler.onlineCodeList = list == null ? new ArrayList<SystemItem>() : list;
    }

    /** Tells the program how many online entries there are (command 79, count as two bytes). */
    public static void invokeSendInfoCommand(DiagnoseDataHandler handler, int count) {
        handler.sendCommand("79", new byte[]{(byte) (count >> 8), (byte) count});
    }

    public void setServiceMessenger(Messenger serviceMessenger) {
        this.serviceMessenger = serviceMessenger;
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    public void setRunningInfo(CarDiagInfo info) {
        runningInfo = info;
    }

    public CarDiagInfo getRunningInfo() {
        return runningInfo;
    }

    public DiagnoseUIDataBusiness getUiDataBusiness() {
        return uiDataBusiness;
    }

    /** Points the handler at a new diagnose screen (the handler outlives the screen). */
    public void rebindActivity(DiagnoseActivity activity) {
        this.activity = activity;
    }

    public void setFragmentCallback(DiagnoseDataCallback callback) {
        fragmentCallback = callback;
    }


    public void clearFragmentCallback() {
        fragmentCallback = null;
    }

    public void setSecondaryCallback(DiagnoseDataCallback callback) {
        secondaryCallback = callback;
    }


    public void setDiagnoseCallback(DiagnoseCallback callback) {
        diagnoseCallback = callback;
    }


    /**
     * Binds the diagnosis to a remote session: mode 1 the remote side leads, 2 this side does;
     * the mode becomes the running diagnosis's status.
     */
    public void bindDiagnoseService(int mode) {
        runningInfo.setDiagnoseStatue(mode);
        bind();
    }

    /** Binds the diagnose service, then starts the library at libPath in the language. */
    public void startDiagnose(String libPath, String language) {
        this.libPath = libPath;
        this.language = language;
        startPending = true;
        bind();
    }

    private void bind() {
        if (service != null) {
            connection.onServiceConnected(null, service.getBinder());
        } else if (!bound) {
            bound = activity.getApplicationContext().bindService(new Intent().setClassName(activity, SERVICE),
                    connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** The library the last start named (null before any), and its language. */
    public String getLibPath() {
        return libPath;
    }

    public String getLanguage() {
        return language;
    }

    /** Tells the program to stop the running diagnosis. */
    public void stopDiagnose() {
        send(MSG_STOP, new Bundle(), null);
    }

    /** A text answer to the command with its kind (3 an answer, 5 back); the program answers to reply. */
    public void sendTextMessage(String commandId, String text, int sequence, Messenger reply) {
        Bundle bundle = feedback(commandId, text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        bundle.putInt("sequence", sequence);
        send(MSG_FEEDBACK, bundle, reply);
    }

    /** One page (position of total) of a long text, such as a file being handed over. */
    public void sendPagedMessage(String text, String name, int position, int total, Messenger reply) {
        Bundle bundle = feedback(name, text.getBytes(StandardCharsets.UTF_8));
        bundle.putInt("position", position);
        bundle.putInt("total", total);
        send(MSG_FEEDBACK, bundle, reply);
    }

    /** The item picked (its index) in a list the program showed under this command. */
    public void sendMessageList(String commandCode, ArrayList<String> items, int selectedIndex, Messenger reply) {
        Bundle bundle = feedback(commandCode, new byte[]{(byte) (selectedIndex >> 8), (byte) selectedIndex});
        bundle.putStringArrayList("items", items);
        send(MSG_FEEDBACK, bundle, reply);
    }

    /** Bytes answered under a command id (such as "82"); the program answers to reply. */
    public void sendMessage(String commandId, byte[] data, Messenger reply) {
        send(MSG_FEEDBACK, feedback(commandId, data), reply);
    }

    /** A spoken word that no dialog took goes to the program; false when no program is bound. */
    public boolean handleSpeechCommand(String word) {
        if (serviceMessenger == null || word == null || word.isEmpty()) {
            return false;
        }
        sendTextMessage("speech", word, 3, null);
        return true;
    }

    public void dismissAllDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The device went away: nothing more can be sent, and the wait dialog closes. */
    public void onDisconnected() {
        serviceMessenger = null;
        dismissAllDialogs();
    }

    /** Clears what one diagnosis left, so the next starts afresh. */
    public void reset() {
        runningInfo = new CarDiagInfo();
        faultCodeShown = false;
        pendingRequestCode = 0;
        onlineCodeList = new ArrayList<SystemItem>();
    }

    /** The diagnose screen is gone: its diagnosis, callbacks, dialogs and the program link are dropped. */
    public void release() {
        reset();
        dismissAllDialogs();
        progressDialog = null;
        fragmentCallback = null;
        secondaryCallback = null;
        diagnoseCallback = null;
        serviceMessenger = null;
        service = null;
        if (bound) {
            bound = false;
            activity.getApplicationContext().unbindService(connection);
        }
    }

    /** Sends command id with binary data. */
    public void sendCommand(String commandId, byte[] data) {
        sendMessage(commandId, data, null);
    }

    /** Sends command id with a text answer; type tells the program how to read it. */
    public void sendTextCommand(String commandId, String text, int type) {
        sendTextMessage(commandId, text, type, null);
    }

    /** The result of a step the program asked for, sent like a text answer. */
    public void sendResult(String commandId, String text, int type) {
        sendTextCommand(commandId, text, type);
    }

    private static Bundle feedback(String type, byte[] cmd) {
        Bundle bundle = new Bundle();
        bundle.putString(JsonConstText.Const_Text_Type, type);
        bundle.putByteArray(JsonConstText.Const_Text_Cmd, cmd);
        return bundle;
    }

    /** The page waits for new data after the request with this code: the wait dialog shows until it comes. */
    public void refreshPage(int requestCode) {
        pendingRequestCode = requestCode;
        startLoader();
    }

    public void showFragment(String fragmentName, Bundle bundle, boolean addToBackStack) {
        activity.showFragment(fragmentName, bundle, addToBackStack);
    }

    public void showFragment(android.app.Fragment fragment, String tag, boolean addToBackStack) {
        activity.showFragment(fragment, tag, addToBackStack);
    }

    /** Shows the wait dialog while the program works on an answer. */
    public void startLoader() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** A page of the program: shown by its ui_type (see the class comment). */
    @Override
    public void onUiData(String uiType, JSONObject page) {
        String title = page.optString("title");
        JSONObject vehicle = page.optJSONObject("vehicle");
        if (vehicle != null && !vehicle.optString("vin").isEmpty()) {
            DiagnoseInfo.getInstance().setVin(vehicle.optString("vin"));
        }
        if (vehicle != null && !vehicle.optString("make").isEmpty()) {
            DiagnoseInfo.getInstance().setMake(vehicle.optString("make"), 0);
            DiagnoseInfo.getInstance().setModel(vehicle.optString("model"), 0);
            DiagnoseInfo.getInstance().setYear(vehicle.optString("year"), 0);
        }
        if ("MENU".equals(uiType) || "MENU_GRID".equals(uiType)) {
            ArrayList<BasicMenuBean> items = new ArrayList<>();
            JSONArray menu = page.optJSONArray("menu");
            for (int i = 0; menu != null && i < menu.length(); i++) {
                BasicMenuBean item = new BasicMenuBean();
                item.setTitle(menu.optString(i));
                items.add(item);
            }
            Bundle args = new Bundle();
            args.putSerializable("MenuList", items);
            args.putString("MenuType", "0");
            args.putString("MenuTitle", title);
            args.putBoolean("isSubMenu", page.optBoolean("sub"));
            showPage("MENU".equals(uiType) ? new MenuListFragment() : new MenuGridListFragment(), args);
        } else if ("FAULTCODE".equals(uiType)) {
            ArrayList<BasicFaultCodeBean> codes = new ArrayList<>();
            JSONArray list = page.optJSONArray("codes");
            for (int i = 0; list != null && i < list.length(); i++) {
                BasicFaultCodeBean code = new BasicFaultCodeBean();
                code.setTitle(list.optJSONObject(i).optString("code"));
                code.setContext(list.optJSONObject(i).optString("text"));
                codes.add(code);
            }
            recordSystem(page.optString("system"), codes);
            FaultCodeFragment fragment = new FaultCodeFragment();
            fragment.onFaultCodes(codes, new ArrayList<BasicButtonBean>());
            showPage(fragment, null);
        } else if ("DATASTREAM".equals(uiType)) {
            ArrayList<BasicDataStreamBean> items = streamItems(page.optJSONArray("items"));
            if (page.optBoolean("update") && fragmentCallback instanceof DataStreamShowFragment) {
                fragmentCallback.onDataStreamUpdate(items);
            } else {
                DataStreamShowFragment fragment = new DataStreamShowFragment();
                fragment.onDataStream(items, new ArrayList<BasicButtonBean>());
                showPage(fragment, null);
            }
        } else if ("DATASTREAM_SELECT".equals(uiType)) {
            // The items to choose; the program answers the page's list request with the names chosen before (none: failed).
            ArrayList<BasicDataStreamBean> items = streamItems(page.optJSONArray("items"));
            DataStreamSelectCallback select = new DataStreamSelectCallback(actions, items, true);
            if (page.has("frame")) {
                select.onSuccess(0, bean(page, "frame", FrameSelectResponse.class));
            } else {
                select.onFailure(0, -1);
            }
        } else if ("INPUT_VALUE".equals(uiType)) {
            uiDataBusiness.showDialog("76", new ValueInputDialog(actions, activity, title, page.optString("value"),
                    page.optInt("min"), page.optInt("max"), page.optInt("decimals"), page.optString("unit")));
        } else if ("INPUT_LIST".equals(uiType)) {
            ArrayList<String> items = new ArrayList<>();
            JSONArray list = page.optJSONArray("items");
            for (int i = 0; list != null && i < list.length(); i++) {
                items.add(list.optString(i));
            }
            uiDataBusiness.showDialog("79", new StringListInputDialog(actions, activity, title, items));
        } else if ("INPUT_VIN".equals(uiType)) {
            // The device's answer as the input's message; confirmed, the VIN goes back as "220", closed "-1".
            new DiagnoseVinInputDialog(actions, activity, title, page.optString("text"), DiagnoseVinInputDialog.MODE_VIN,
                    false, false, "220", "220").showInputDialog(false, com.renvenix.x431.diag.R.string.common_cancel);
        } else if ("MESSAGE".equals(uiType)) {
            new MessageDialog(activity).showText(title, page.optString("text"));
        } else {
            onFunctionPage(uiType, title, page);
        }
    }

    /** The pages of the program's other functions, each with the arguments it reads. */
    private void onFunctionPage(String uiType, String title, JSONObject page) {
        Bundle args = new Bundle();
        switch (uiType) {
            case "OBFCM":
                ObfcmBean obfcm = bean(page, "obfcmBean", ObfcmBean.class);
                if (page.optBoolean("update") && secondaryCallback instanceof OBFCMDataFragment) {
                    secondaryCallback.onDataFlow(obfcm);
                    return;
                }
                args.putSerializable("obfcmBean", obfcm);
                showPage(new OBFCMDataFragment(), args);
                break;
            case "CODING":
                args.putString("title", title);
                args.putSerializable("data", bean(page, "data", BasicVWCodeWindowBean.class));
                showPage(new VMEncodingFragment(), args);
                break;
            case "REPORT":
                args.putString("reportInfo", page.optString("reportInfo"));
                showPage(new HaoMoReportShowFragment(), args);
                break;
            case "COUNTDOWN":
                ArrayList<BasicHealthDiagProcessData> process = bean(page, "ProcessData",
                        new TypeToken<ArrayList<BasicHealthDiagProcessData>>() { }.getType());
                if (process.get(0).getFunType() != 1 && fragmentCallback instanceof CountdownStreamFragment) {
                    fragmentCallback.onHealthProcess(title, process);
                    return;
                }
                args.putString("DataType", title);
                args.putSerializable("ProcessData", process);
                showPage(new CountdownStreamFragment(), args);
                break;
            case "GRAPH_DS":
                // The graph page's own parser keeps the data and answers the program (ShowGrapDsData shows it).
                GraphDSUtl.getInstance().parseJsonData(page.toString());
                break;
            case "MULTIPAGE":
                multiPage(title, page);
                break;
            case "DATA_SAVE":
            case "DATA_SEARCH":
                args.putSerializable("ConditionData", bean(page, "ConditionData", BasicSaveAndQueryWithConditionBean.class));
                showPage(new DataSaveAndSearchFragment(), args);
                break;
            case "BATTERY":
                JSONObject data = page.optJSONObject("data");
                String subMode = data.optString("sub_mode");
                FunctionBasicBean battery = bean(page, "data", batteryBean(subMode));
                if (!"0x0100".equals(subMode)) {
                    FuncMultiProgressUtil.getInstance().updateDiagnoseData(battery);
                    return;
                }
                args.putSerializable("diagnose_data", battery);
                showPage(new BaseFuncMultiProgressFragment(), args);
                break;
            case "EMISSION":
                emission(title, page);
                break;
            case "SYSTEM_STATUS":
                ArrayList<BasicBean> systems = bean(page, "data", new TypeToken<ArrayList<BasicSystemStatusBean>>() { }.getType());
                args.putBoolean("enable", page.optBoolean("enable"));
                args.putInt("index", page.optInt("index"));
                args.putSerializable("data", systems);
                if (secondaryCallback instanceof LeftSystemStatusFragment) {
                    secondaryCallback.onBeanResult(page.optBoolean("enable"), page.optInt("index"), systems);
                } else {
                    // Beside the menus, in the left container of a package with the new frame.
                    DiagnoseSession.getInstance().replaceLeftFragment(LeftSystemStatusFragment.class.getName(), args, false);
                }
                if (page.optInt("index") == -1) {
                    // The system status function itself (no system chosen): its page, with the report (after
                    // the panel, which clears the bottom buttons).
                    showPage(new SystemStatusCodeFragment(), args);
                }
                break;
            case "REPAIR_RECORD":
            case "EMULATE":
            case "SPECIFIC_TEST":
                // Pages of the vehicle and its software, read from the running session or these arguments.
                JSONObject vehicle = page.optJSONObject("vehicle") != null ? page.optJSONObject("vehicle") : new JSONObject();
                args.putString("vin", vehicle.optString("vin"));
                args.putString("package_id", vehicle.optString("make"));
                args.putString("softPackageId", vehicle.optString("make"));
                args.putString("software_language", page.optString("softLan"));
                args.putString("serialNum", page.optString("serialNo"));
                BaseFragment shown = "EMULATE".equals(uiType) ? new DiagtEmulateSelectFragment()
                        : "SPECIFIC_TEST".equals(uiType) ? new SpecificTestFragment() : new RepariRecordFragment();
                shown.setBundle(vehicle.optString("vin").isEmpty() ? null : args);
                showPage(shown, args);
                break;
            default:
                Log.w("DiagnoseDataHandler", "no page for " + uiType);
                break;
        }
    }

    /** The data stream items a page lists (the live page and the selection page): name, unit, value and place. */
    private static ArrayList<BasicDataStreamBean> streamItems(JSONArray list) {
        ArrayList<BasicDataStreamBean> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            BasicDataStreamBean item = new BasicDataStreamBean();
            item.setTitle(list.optJSONObject(i).optString("name"));
            item.setUnit(list.optJSONObject(i).optString("unit"));
            item.value = list.optJSONObject(i).optString("value");
            item.sn = i;
            items.add(item);
        }
        return items;
    }

    /** The bean of a page under key, as the program sends it (its fields by name). */
    private static <T> T bean(JSONObject page, String key, Type type) {
        return new Gson().fromJson(page.opt(key).toString(), type);
    }

    private static Class<? extends FunctionBasicBean> batteryBean(String subMode) {
        switch (subMode) {
            case "0x0500":
                return FuncMultiProgressData.FunSpecialFunInfoBean.class;
            case "0x0580":
                return FuncMultiProgressData.FunMultInputBasicBean.class;
            case "0x0540":
            case "0x0541":
                return FuncMultiProgressData.FunctionDTCInfoBean.class;
            default:
                return FuncMultiProgressData.FunctionMainUiDataBean.class;
        }
    }

    /** A system's fault codes read: the diagnose library keeps the system for the report and the history. */
    private static void recordSystem(String name, ArrayList<BasicFaultCodeBean> codes) {
        if (name.isEmpty()) {
            return;
        }
        DiagnoseInfo.getInstance().setSystem(name, name, name);
        ArrayList<BasicSystemStatusBean> systems = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        for (Iterator<BasicSystemStatusBean> it = systems.iterator(); it.hasNext(); ) {
            if (name.equals(it.next().getSystemName())) {
                it.remove();
            }
        }
        BasicSystemStatusBean system = new BasicSystemStatusBean();
        system.setSystemName(name);
        system.setSystemFaultCodeBean(codes);
        systems.add(system);
    }

    /** A test page of components: its pages go to the diagnose library's MultiPageCompUtils, a refresh changes their texts. */
    private void multiPage(String title, JSONObject page) {
        MultiPageCompUtils pages = MultiPageCompUtils.getInstance();
        JSONObject refresh = page.optJSONObject("refresh");
        if (refresh != null) {
            if (pages.getArrPageBean().isEmpty()) {
                return;
            }
            BasicPageBean shown = pages.getArrPageBean().get(pages.getCurrPageSn());
            pages.getArrSpecifyCompRefresh().clear();
            for (Iterator<String> it = refresh.keys(); it.hasNext(); ) {
                String sn = it.next();
                shown.getMapCompSn2Comp().get(Integer.valueOf(sn)).setContent(refresh.optString(sn));
                pages.getArrSpecifyCompRefresh().add(Integer.valueOf(sn));
            }
            pages.refreshSpecify = true;
            if (fragmentCallback instanceof MultiPageShowFragment) {
                fragmentCallback.onEnd();
            }
            return;
        }
        BasicPageBean shown = new BasicPageBean();
        shown.title = title;
        shown.arrPageModule = bean(page, "modules", new TypeToken<ArrayList<BasicPageBean.PageModule>>() { }.getType());
        ArrayList<BasicPageCompBean> comps = bean(page, "comps", new TypeToken<ArrayList<BasicPageCompBean>>() { }.getType());
        JSONArray list = page.optJSONArray("comps");
        for (int i = 0; i < comps.size(); i++) {
            shown.getMapCompSn2Comp().put(list.optJSONObject(i).optInt("sn"), comps.get(i));
        }
        pages.getArrPageBean().clear();
        pages.getArrPageBean().put(1, shown);
        pages.currPageSn = 1;
        pages.refreshSpecify = false;
        showPage(new MultiPageShowFragment(), null);
    }

    /** The emission check: its vehicle opens the page, each group of data the program reads goes to the diagnose library and the page. */
    private void emission(String title, JSONObject page) {
        DiagnoseProcessInfoUtil util = DiagnoseProcessInfoUtil.getInstance();
        if (page.has("vehicleInfo")) {
            util.clearEPData();
            EP_VehicleInfo read = bean(page, "vehicleInfo", EP_VehicleInfo.class);
            util.getEp_VehicleInfo().setODO(read.getODO());
            util.getEp_VehicleInfo().setFaultCodeLampStatus(read.getFaultCodeLampStatus());
            showPage(new EnvironmentalProtectionDataFragment(), null);
            return;
        }
        String group = page.optString("group");
        ArrayList<BasicBean> beans = new ArrayList<>();
        if ("3".equals(group)) {
            ArrayList<BasicFaultCodeBean> codes = bean(page, "beans", new TypeToken<ArrayList<BasicFaultCodeBean>>() { }.getType());
            util.getArEP_DTC().addAll(codes);
            beans.addAll(codes);
        } else if ("2".equals(group) || "4".equals(group)) {
            ArrayList<AbbreviationBean> values = bean(page, "beans", new TypeToken<ArrayList<AbbreviationBean>>() { }.getType());
            ("2".equals(group) ? util.getArEP_ReadyData() : util.getArEP_IUPR()).addAll(values);
            beans.addAll(values);
        } else if ("5".equals(group)) {
            ArrayList<EP_FreezeBean> freeze = bean(page, "beans", new TypeToken<ArrayList<EP_FreezeBean>>() { }.getType());
            util.getArEP_Freeze().addAll(freeze);
            beans.addAll(freeze);
        } else {
            ArrayList<EP_DataStreamBean> stream = bean(page, "beans", new TypeToken<ArrayList<EP_DataStreamBean>>() { }.getType());
            util.getArEP_DataStream().clear();
            util.getArEP_DataStream().addAll(stream);
            beans.addAll(stream);
        }
        if (secondaryCallback instanceof EnvironmentalProtectionDataFragment) {
            secondaryCallback.onBeanGroup(title, beans);
        }
    }

    /** The graph data stream that GraphDSUtl keeps: its page shows, or the page shown takes the new values. */
    @Override
    public void ShowGrapDsData() {
        if (!GraphDSUtl.getInstance().isShowingGraphDSUI()) {
            showPage(new GrapDSHDDPFFragment(), null);
        } else if (fragmentCallback != null) {
            fragmentCallback.onClear();
        }
    }

    /** A spoken answer to the dialog on top: its own buttons send the answer, so nothing more is sent. */
    @Override
    public void onDialogButton(String dialogId, int button) {
    }

    private void showPage(Fragment page, Bundle args) {
        if (args != null) {
            page.setArguments(args);
        }
        // On the back stack, so the page it replaces is not destroyed (which would take the keys
        // from the new page, BaseDiagnoseFragment.onDestroy).
        activity.showFragment(page, page.getClass().getName(), true);
    }

    private void send(int what, Bundle bundle, Messenger reply) {
        if (serviceMessenger == null) {
            Log.w("DiagnoseDataHandler", "no diagnose service bound, dropped " + bundle);
            return;
        }
        Message message = Message.obtain(null, what);
        message.setData(bundle);
        message.replyTo = reply != null ? reply : activity.getReplyMessenger();
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            Log.w("DiagnoseDataHandler", "diagnose service gone", e);
            serviceMessenger = null;
        }
    }
}
