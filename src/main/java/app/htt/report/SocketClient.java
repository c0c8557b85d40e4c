/*
 * Drives the JSON protocol of a report socket connection. The socket layer is given listener: it
 * asks createMessage for outgoing JSON by request type, passes incoming text to dealReceiveMessage
 * and reports connection status to dealStatusMessage. Incoming chunks are joined in receiveBuffer
 * until they parse as one JSON object, then dispatched by their "type". A login reply stores
 * windows_vin and broadcasts, and a time reply stores the clock offset. Server addresses reported
 * with status 3 pile up in the static serverList, which a timeout can turn into a chooser whose
 * pick goes to ConnectCallback.onServerSelected.
 */
package app.htt.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.socket.SocketCallback;
import app.socket.report.mina.ConnectionManager;
import app.socket.report.mina.MinaSocketClient;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ListSelectDialog;
import app.ui.dialog.MessageDialog;
import app.sdk.core.util.DebugLog;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;

import com.renvenix.physics.serialport.SerialPort;
import com.renvenix.x431.diag.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {
    public final String TAG = "TRR";
    /**
     * Text received so far that has not yet formed a complete JSON object; null or empty means
     * nothing is pending.
     */
    public String receiveBuffer;
    /**
     * Static, so it is shared by every instance and emptied each time a SocketClient is
     * constructed; only status 3 adds to it.
     */
    public static List<SocketServerInfo> serverList;
    public MessageDialog dialog = null;
    public Context context;
    /**
     * When null, connection failures are shown as dialogs instead of being reported through
     * onFailure.
     */
    public ConnectCallback callback = null;
    /**
     * Receives raw reply text for types 10004 and 10012; when null those replies are not
     * forwarded.
     */
    public SocketClient2 serverCallback = null;
    /**
     * Set by loadSettings; when true the login message gains a Vehicle object and
     * MinaSocketClient.appendNewline is switched on.
     */
    public boolean isHtt80Wanguo = false;
    /**
     * 标记是否是VETC项目
     */
    public boolean isVetcProject = false;
    /**
     * 判断是否是齿轮产品
     */
    public boolean isGearProduct = false;

    /**
     * Used both as the key read from the login reply and as the preference key the value is saved
     * under.
     */
    public final String vinKey = "windows_vin";

    public SocketClient(Context context) {
        this.context = context;
        // Flags are read from preferences only here and in later explicit loadSettings calls, so
        // preference changes made afterwards are not seen until then.
        loadSettings();
        serverList = new ArrayList<>();
    }

    /**
     * A JSONException from status handling is caught and printed here. A status 3 payload missing
     * ip or port therefore adds no server and breaks nothing else.
     */
    public SocketCallback listener = new SocketCallback() {
        @Override
        public void onReceive(String s) { // 接收数据
            dealReceiveMessage(s);
        }

        @Override
        public String getSendMessage(int type) {// 发送数据
            return createMessage(type);
        }

        @Override
        public void onStatusChanged(int type, Object obj) { // 状态回调接口
            try {
                dealStatusMessage(type, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public SocketCallback getListener() {
        return listener;
    }

    /**
     * 处理连接连接的返回状态。
     */
    public final void dealStatusMessage(int msgType, Object obj) throws JSONException {
        DebugLog.log(TAG, "dealStatusMessage.type=" + msgType);
        switch (msgType) {
            case 0: // 连接成功
            case 4:
                DialogUtils.dismissProgressDialog(context);
                if (callback != null) {
                    callback.onSuccess();
                }
                break;

            // With a callback the failure goes out as onFailure(-1) and no dialog is shown.
            // Without one, a dialog is shown; if obj is given, its text is put into
            // connect_socketserver_failed4. Confirming the dialog disconnects through
            // ConnectionManager.
            case 1: // 连接失败
                DialogUtils.dismissProgressDialog(context);
                if (callback != null) {
                    callback.onFailure(-1);
                } else {
                    String msg = context.getString(R.string.connect_socketserver_failed);
                    if (obj != null) {
                        msg = String.format(context.getString(R.string.connect_socketserver_failed4), obj.toString());

                    }
                    MessageDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), msg, false);
                    dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ConnectionManager.getInstance().disconnect();
                        }
                    });
                    dialog.show();
                }
                break;

            case 2: // 连接超时
                DialogUtils.dismissProgressDialog(context);
                // With server choice enabled, a timeout shows the chooser if any server addresses
                // have arrived, or a plain failure dialog if none have; otherwise it is handled
                // the same as status 1.
                if (AppUtils.isServerChoiceEnabled(context)) {
                    Logger.debug(TAG, "MESSAGE_CONNECT_TIMEOUT.serverList=" + serverList);
                    DebugLog.log(TAG, "MESSAGE_CONNECT_TIMEOUT.serverList=" + serverList);
                    if (serverList == null || serverList.isEmpty()) {
                        MessageDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), context.getString(R.string.connect_socketserver_failed), false);
                        dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ConnectionManager.getInstance().disconnect();
                            }
                        });
                        dialog.show();
                        DialogUtils.dismissProgressDialog(context);
                        return;
                    }
                    Logger.debug(TAG, "MESSAGE_CONNECT_TIMEOUT iConnectSockeCallBack=" + callback);
                    showServerChooser();
                } else {
                    if (callback != null) {
                        callback.onFailure(-1);
                    } else {
                        String msg = context.getString(R.string.connect_socketserver_failed);
                        if (obj != null) {
                            msg = String.format(context.getString(R.string.connect_socketserver_failed4), obj.toString());
                        }
                        MessageDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), msg, false);
                        dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ConnectionManager.getInstance().disconnect();
                            }
                        });
                        dialog.show();
                    }
                }
                break;

            case 3: // 收到服务器地址
                // obj must be JSON text with ip and port; server_type and server_name are
                // optional. For example {"ip":"h","port":9000} appends a server with ip h and port
                // 9000. Repeated addresses are appended again, since nothing checks for
                // duplicates.
                JSONObject jsonOjbect = new JSONObject(obj.toString());
                SocketServerInfo info = new SocketServerInfo();
                info.setIp(jsonOjbect.getString("ip"));
                info.setPort(jsonOjbect.getInt("port"));
                if (jsonOjbect.has("server_type")) {
                    info.setServiceType(jsonOjbect.getInt("server_type"));
                }
                if (jsonOjbect.has("server_name")) {
                    info.setServiceName(jsonOjbect.getString("server_name"));
                }
                serverList.add(info);
                break;

            default:
                break;
        }

    }

    /**
     * Fixed port, sent in the getServerAddress request and returned as-is for request type 33.
     */
    public final String getPort() {
        return "8001";
    }

    /**
     * 生成发送消息
     */
    public final String createMessage(int type) {
        JSONObject jsonObject = new JSONObject();
        switch (type) {
            case 1:// 获取服务器地址
                try {
                    jsonObject.put("type", 1);
                    jsonObject.put("message", "getServerAddress");
                    jsonObject.put("serial_num", PreferenceHelper.getInstance(context).getString("serialNo"));
                    jsonObject.put("port", getPort());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();

            case 2:
                try {
                    jsonObject.put("type", 2);
                    jsonObject.put("message", "login");
                    jsonObject.put("login_name", PreferenceHelper.getInstance(context).getString("login_username", "--"));
                    // The login password is always sent as the string "0".
                    String psdString = "0";
                    jsonObject.put("login_password", psdString);
                    jsonObject.put("serial_num", PreferenceHelper.getInstance(context).getString("serialNo"));
                    // The plate number and plate type come from preferences and are sent as a
                    // nested Vehicle object.
                    if (isHtt80Wanguo) { // 80板，添加车牌信息
                        JSONObject vehicle = new JSONObject();
                        vehicle.put("LicensePlateNumber", PreferenceHelper.getInstance(context).getString("license_plate_number"));
                        vehicle.put("LicensePlateType", PreferenceHelper.getInstance(context).getString("license_plate_type"));
                        jsonObject.put("Vehicle", vehicle);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();

            case 12:// 关闭连接
                try {
                    jsonObject.put("type", 12);
                    jsonObject.put("message", "closeConnection");
                    jsonObject.put("serial_num", PreferenceHelper.getInstance(context).getString("serialNo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString();

            case 4:// 同步时间
                try {
                    jsonObject.put("type", 4);
                    jsonObject.put("message", "synchronizeTime");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString();

            case 3:// 发送obd状态
                try {
                    jsonObject.put("type", 3);
                    jsonObject.put("message", "sendObdState");
                    int obdstate = SerialPort.httDiagnoseSerialPortCheck();
                    // Only a check result of exactly 0 is sent as-is; any other value, such as 2
                    // or -3, is sent as 1.
                    if (obdstate == 0) {
                        jsonObject.put("obd_status", obdstate);
                    } else {
                        jsonObject.put("obd_status", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString();

            case 33:// 获取端口
                return getPort();

            default:
                break;
        }
        return jsonObject.toString();
    }

    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    public void setServerCallback(SocketClient2 serverCallback) {
        this.serverCallback = serverCallback;
    }

    /**
     * 比较获取的buffer是否为一个完整的JSON格式，若不完整，则继续拼接。 若完整，准备解析
     *
     * @return 拼接完成则返回true, 否则返回false;
     */
    public final boolean accumulate(String buffer) {
        // The first chunk replaces a null or empty buffer, so later chunks append to real text
        // rather than to "null".
        if (TextUtils.isEmpty(receiveBuffer)) {
            receiveBuffer = buffer;
        } else {
            receiveBuffer += buffer;
        }

        // If the joined text parses, it is complete. If not, the new chunk is tried on its own:
        // when it parses, the earlier partial text is dropped and the chunk alone becomes the
        // message. For example, "{\"type\":" followed by "10004}" joins into one object and
        // returns true. Leftover "xx" followed by "{\"a\":1}" keeps only the second chunk.
        try {
            new JSONObject(receiveBuffer);
        } catch (JSONException e) {
            Logger.error("dev_log", "开始拼接数据，收到的数据是:" + buffer);
            try {
                new JSONObject(buffer);
            } catch (JSONException e2) {
                return false;
            }
            receiveBuffer = buffer;
        }
        return true;
    }

    /***
     * 处理接收到的socket数据。
     **/
    public final void dealReceiveMessage(String buffer) {

        if (!accumulate(buffer)) { // 数据尚未接收完整
            return;
        }
        // The buffer is cleared before parsing, so a message that fails to parse below is not
        // joined to the next chunk.
        String data = receiveBuffer;
        receiveBuffer = "";
        Logger.debug(TAG, "dealReceiveMessage:" + data);
        try {

            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.has("type")) {
                return;
            }
            switch (jsonObject.getInt("type")) {
                case 10004:
                    //服务器时间
                    long serverTimeLong = jsonObject.getLong("server_time");
                    //和设备时间的差值
                    long timeDif = serverTimeLong - System.currentTimeMillis();
                    DebugLog.log(TAG, "服务器与设备的时间误差 timeDif=" + timeDif);
                    PreferenceHelper.getInstance(context).putLong("sychronized_time_dif", timeDif);
                    // The offset is saved even when there is no serverCallback; only the
                    // forwarding is skipped.
                    if (serverCallback == null) {
                        return;
                    }
                    serverCallback.onMessage(10004, data);
                    break;

                case 10002:
                    int loginResult = jsonObject.getInt("login_result");
                    // A login_result of 0 is success. windows_vin must then be present: if it is
                    // missing, getString throws before anything is saved or broadcast, and the
                    // outer catch ends handling.
                    if (loginResult == 0) {
                        String windowsVin = jsonObject.getString(vinKey);
                        PreferenceHelper.getInstance(context).putString(vinKey, windowsVin);
                        context.sendBroadcast(new Intent("loginsuccess"));
                        if (jsonObject.has("Vehicle")) {
                            try {
                                // Each element of the Vehicle array is read as a JSONObject and
                                // converted by Gson into a SocketVehicleInfo. A JSONException here
                                // is logged without affecting the login that was already stored
                                // and broadcast.
                                JSONArray car = jsonObject.getJSONArray("Vehicle");
                                if (car != null && car.length() > 0) {
                                    List<SocketVehicleInfo> vehicle = new ArrayList<SocketVehicleInfo>();
                                    Gson gson = new Gson();
                                    for (int i = 0; i < car.length(); i++) {
                                        JSONObject jsonObject2 = (JSONObject) car.get(i);
                                        Logger.debug(TAG, "jsonObject=" + jsonObject2.toString());
                                        // 通过fromJson将Json数转化为相应的对象
                                        SocketVehicleInfo info = gson.fromJson(jsonObject2.toString(), SocketVehicleInfo.class);
                                        vehicle.add(info);
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.error(TAG, "err:" + e.toString());
                            }
                        }
                    } else {
                        // On failure the server's login_message is added to the toast text; if
                        // that key is missing, the outer catch ends handling without a toast.
                        String message = jsonObject.getString("login_message");
                        ToastUtils.show(context, context.getString(R.string.login_fail) + message);
                    }

                    break;

                case 10012:
                    if (serverCallback == null) {
                        return;
                    }
                    serverCallback.onMessage(10012, data);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first server in list order whose ip matches, or null when ip is empty, the list
     * is empty or nothing matches. Entries are matched by ip alone, so of two entries sharing an
     * ip with different ports the earlier one wins.
     */
    public final SocketServerInfo findServerByIp(String ip) {
        Logger.debug(TAG, "ip=" + ip + ",socketServerInfoList=" + serverList);
        if (TextUtils.isEmpty(ip) || serverList == null || serverList.isEmpty()) {
            return null;
        }

        for (SocketServerInfo serverInfo : serverList) {
            if (serverInfo == null) {
                continue;
            }
            String cur_ip = serverInfo.getIp();
            if (ip.equals(cur_ip)) {
                return serverInfo;
            }
        }

        return null;
    }

    /**
     * 显示服务器列表
     */
    public final void showServerChooser() {
        // Each label has the form name(ip:port), or just (ip:port) when the server has no name.
        // onItemSelected parses the selection back from the last pair of parentheses.
        if (serverList == null || serverList.isEmpty()) {
            return;
        }
        ArrayList<String> items = new ArrayList<String>();
        for (SocketServerInfo server : serverList) {
            if (server != null) {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(server.getServiceName())) {
                    sb.append(server.getServiceName());
                }
                sb.append("(").append(server.getIp()).append(":").append(server.getPort()).append(")");
                items.add(sb.toString());
            }
        }
        new ListSelectDialog(context, "选择服务器IP") {
            @Override
            public void onItemSelected(String selectedServer) {
                Logger.debug(TAG, "selectedServer=" + selectedServer);
                // Takes the text between the last "(" and the last ")". For example,
                // "S1(h:9000)" gives "h:9000".
                String ipPortStr = selectedServer.substring(selectedServer.lastIndexOf("(") + 1, selectedServer.lastIndexOf(")"));
                Logger.debug(TAG, "ipportstr=" + ipPortStr);
                // Splitting "h:9000" gives ip h and port 9000. Fewer than two parts means the
                // selection is ignored.
                String[] ipPorts = ipPortStr.split(":");
                if (ipPorts != null && ipPorts.length > 1) {
                    String selectedIp = ipPorts[0];
                    String selectedPort = ipPorts[1];
                    int port = Integer.valueOf(selectedPort);
                    SocketServerInfo selecteedInfo = findServerByIp(selectedIp);
                    if (selecteedInfo != null) {
                        int serviceType = selecteedInfo.getServiceType();
                        // A service type of 0 is passed on as 1.
                        if (serviceType == 0) {
                            serviceType = 1;
                        }
                        // Nothing happens when the ip is not in serverList or no callback is set.
                        if (SocketClient.this.callback != null) {
                            SocketClient.this.callback.onServerSelected(selectedIp, String.valueOf(port), serviceType);
                        }
                    }
                }
            }
        }.showItems(items);
    }

    public final void loadSettings() {
        isHtt80Wanguo = PreferenceHelper.getInstance(context).getBoolean("is_htt80_wanguo", false);
        // appendNewline is static on MinaSocketClient, so this setting applies to every connection
        // made through that class.
        MinaSocketClient.appendNewline = isHtt80Wanguo;
        isVetcProject = PreferenceHelper.getInstance(context).getBoolean("is_vetc_project", false);
        String productType = PreferenceHelper.getInstance(context).getString("productType");
        // Only sets the flag to true. When productType is not GEAR, isGearProduct keeps whatever
        // value it already had.
        if ("GEAR".equalsIgnoreCase(productType)) {
            isGearProduct = true;
        }
    }
}
