package com.renvenix.diagnosemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.device.DeviceManager;
import app.smartlink.device.VersionService;

/**
 * Stand-in for the maker's diagnosis engine (outside code, not rebuilt): the diagnose service that runs
 * a vehicle software package. The diagnosis screen binds it and talks to it in Messages: what 0 names
 * the screen's Messenger (its answer to the broadcast com.renvenix.pro.InitClientMessager, sent when a
 * screen binds), 6 starts the package at Lib_path with the device linked and 1 without, 24 is a page's
 * answer ({type, cmd}: "78" a menu choice as text, "76" a value as "ff" + value, "79" a list of
 * strings; sequence 5 is back), 29 a menu choice as a command code (0xB000/0xC000 + index), 103 asks
 * for the page again, 4105 pauses the data stream and 52 stops. It holds no vehicle knowledge: the
 * package's plain list (LIST_FILE, lines "system | function | page | entries; ...") names the systems,
 * their functions and the page each function leads to, and every value it shows is read over the
 * device link (DeviceManager) as a control unit request (VCI command VCI_ECU_REQUEST). Pages go back
 * as what 50 {data: a JSON page} with a ui_type: MENU, FAULTCODE, DATASTREAM (read again each second
 * while it shows), INPUT_VALUE, INPUT_LIST and MESSAGE (the answer to an input). Back on the system
 * menu ends the program, as does the loss of the device link it started with (the screen closes the
 * link when the user leaves): the screen is told by the broadcast com.renvenix.diagnose.exit.
 */
public class DiagnoseService extends Service {
    public static final String LIST_FILE = "Systems.txt";
    public static final int VCI_ECU_REQUEST = 0x2701;
    public static final int REFRESH_MS = 1000;

    /** One function of a system: the page it leads to and that page's entries. */
    static final class Function {
        final String name;
        final String page;
        final String[] entries;

        Function(String name, String page, String[] entries) {
            this.name = name;
            this.page = page;
            this.entries = entries;
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };
    final Messenger messenger = new Messenger(handler);
    final Map<String, List<Function>> systems = new LinkedHashMap<>();
    Messenger client;
    String title = "";
    /** The system whose functions show (null: the system menu), the function whose page shows, the one that waits for an input. */
    String system;
    Function open;
    Function waiting;
    JSONObject page;
    boolean paused;

    /** The program was started with the device linked (what 6): it ends when the link is gone. */
    boolean linked;

    /** Each second while a program runs: the end when its device link is gone, else new values of the data stream shown. */
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (linked && DeviceManager.getInstance().getConnection() == null) {
                end();
                return;
            }
            if (open != null && "DATASTREAM".equals(open.page) && !paused) {
                send(streamPage(true));
            }
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("com.renvenix.pro.InitClientMessager").setPackage(getPackageName()));
            }
        });
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    void onMessage(Message msg) {
        if (msg.replyTo != null) {
            client = msg.replyTo;
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
            case 6:
                start(data.getString("Lib_path"));
                linked = msg.what == 6;
                break;
            case 24:
                byte[] cmd = data.getByteArray("cmd");
                onAnswer(data.getString("type"), cmd == null ? new byte[0] : cmd, data.getInt("sequence"));
                break;
            case 29:
                int code = data.getInt("type");
                if ((code & 0xF000) == 0xB000 || (code & 0xF000) == 0xC000) {
                    choose(code & 0xFFF);
                }
                break;
            case 52:
                stop();
                break;
            case 103:
                send(page);
                break;
            case 4105:
                paused = data.getBoolean("isDataCollectPause");
                break;
            default:
                break;
        }
    }

    void onAnswer(String type, byte[] cmd, int sequence) {
        String text = new String(cmd, StandardCharsets.UTF_8);
        if (sequence == 5) {
            back();
        } else if ("78".equals(type) && !text.isEmpty()) {
            // The choice's index: in hex (its first byte), or in decimal before the device is linked (17).
            choose(sequence == 17 ? Integer.parseInt(text) : Integer.parseInt(text.substring(0, 2), 16));
        } else if ("76".equals(type)) {
            answerValue(text);
        } else if ("79".equals(type)) {
            answerList(cmd);
        }
    }

    /** Reads the package's list and shows its systems. */
    void start(String libPath) {
        stop();
        systems.clear();
        File dir = new File(libPath == null ? "" : libPath);
        title = dir.getParentFile() == null ? dir.getName() : dir.getParentFile().getName() + " " + dir.getName();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, LIST_FILE)), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split("\\|");
                if (line.trim().startsWith("#") || fields.length < 3) {
                    continue;
                }
                String name = fields[0].trim();
                if (!systems.containsKey(name)) {
                    systems.put(name, new ArrayList<Function>());
                }
                systems.get(name).add(new Function(fields[1].trim(), fields[2].trim(),
                        fields.length > 3 ? split(fields[3], ";") : new String[0]));
            }
        } catch (IOException e) {
            send(message(title, LIST_FILE + " missing in " + libPath));
            return;
        }
        showMenu();
        handler.postDelayed(tick, REFRESH_MS);
    }

    void showMenu() {
        List<String> names = new ArrayList<>();
        if (system == null) {
            names.addAll(systems.keySet());
        } else {
            for (Function function : systems.get(system)) {
                names.add(function.name);
            }
        }
        JSONObject menu = page("MENU", system == null ? title : system);
        put(menu, "menu", new JSONArray(names));
        put(menu, "sub", system != null);
        send(menu);
    }

    void choose(int index) {
        if (system == null) {
            List<String> names = new ArrayList<>(systems.keySet());
            if (index < names.size()) {
                system = names.get(index);
                showMenu();
            }
        } else if (open == null && index < systems.get(system).size()) {
            run(systems.get(system).get(index));
        }
    }

    /** Opens the page that a function leads to. */
    void run(Function function) {
        if ("FAULTCODE".equals(function.page)) {
            open = function;
            JSONObject codes = page("FAULTCODE", function.name);
            JSONArray list = new JSONArray();
            for (String entry : function.entries) {
                String[] code = entry.split(" ", 2);
                JSONObject item = new JSONObject();
                put(item, "code", code[0]);
                put(item, "text", code.length > 1 ? code[1] : "");
                list.put(item);
            }
            put(codes, "codes", list);
            send(codes);
        } else if ("DATASTREAM".equals(function.page)) {
            open = function;
            send(streamPage(false));
        } else if ("INPUT_VALUE".equals(function.page)) {
            waiting = function;
            String[] value = split(function.entries[0], ",");
            JSONObject input = page("INPUT_VALUE", value[0]);
            put(input, "unit", value[1]);
            put(input, "min", Integer.parseInt(value[2]));
            put(input, "max", Integer.parseInt(value[3]));
            put(input, "decimals", Integer.parseInt(value[4]));
            send(input);
        } else if ("INPUT_LIST".equals(function.page)) {
            waiting = function;
            JSONArray items = new JSONArray();
            for (int i = 1; i < function.entries.length; i++) {
                items.put(function.entries[i]);
            }
            JSONObject input = page("INPUT_LIST", function.name);
            put(input, "items", items);
            send(input);
        } else {
            send(message(function.name, function.page + ": no such page"));
        }
    }

    /** The data stream of the open function, each value read over the device link. */
    JSONObject streamPage(boolean update) {
        JSONObject stream = page("DATASTREAM", open.name);
        JSONArray items = new JSONArray();
        for (String entry : open.entries) {
            String[] item = split(entry, ",");
            byte[] request = ByteHexHelper.hexStringToBytes(item[2]);
            byte[] answer = VersionService.request(VCI_ECU_REQUEST, request, 1000);
            long value = 0;
            for (int i = request.length; answer != null && i < answer.length; i++) {
                value = value << 8 | (answer[i] & 0xFF);
            }
            JSONObject row = new JSONObject();
            put(row, "name", item[0]);
            put(row, "unit", item[1]);
            put(row, "value", answer == null || answer.length <= request.length ? "" : String.valueOf(value));
            items.put(row);
        }
        put(stream, "items", items);
        put(stream, "update", update);
        return stream;
    }

    /** A value typed for the waiting function ("ff" + value; "00" resets): written to the control unit. */
    void answerValue(String text) {
        if (waiting == null) {
            return;
        }
        String[] value = split(waiting.entries[0], ",");
        String typed = text.startsWith("ff") ? text.substring(2) : "";
        byte[] answer = request(value[5], typed.getBytes(StandardCharsets.UTF_8));
        send(message(waiting.name, value[0] + ": " + (typed.isEmpty() ? "reset" : typed + " " + value[1]) + "\n" + answerText(answer)));
        waiting = null;
    }

    /** The strings confirmed for the waiting function (flag 1, count, length, NUL-ended strings; 0 clears them). */
    void answerList(byte[] buffer) {
        if (waiting == null || buffer.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 4, start = 4; buffer[0] == 1 && i < buffer.length; i++) {
            if (buffer[i] == 0) {
                text.append(new String(buffer, start, i - start, StandardCharsets.UTF_8)).append('\n');
                start = i + 1;
            }
        }
        byte[] answer = request(waiting.entries[0], buffer);
        send(message(waiting.name, (buffer[0] == 1 ? text.toString() : "cleared\n") + answerText(answer)));
        waiting = null;
    }

    void back() {
        if (open != null) {
            open = null;
            showMenu();
        } else if (system != null) {
            system = null;
            showMenu();
        } else {
            end();
        }
    }

    /** The program ends: the screen is told to leave the diagnosis. */
    void end() {
        stop();
        sendBroadcast(new Intent("com.renvenix.diagnose.exit").putExtra("isNeedPlaySound", false).setPackage(getPackageName()));
    }

    void stop() {
        handler.removeCallbacks(tick);
        linked = false;
        system = null;
        open = null;
        waiting = null;
        page = null;
    }

    /** A control unit request (its hex, then the data) over the device link; its answer, or null. */
    static byte[] request(String hex, byte[] data) {
        byte[] head = ByteHexHelper.hexStringToBytes(hex);
        byte[] request = new byte[head.length + data.length];
        System.arraycopy(head, 0, request, 0, head.length);
        System.arraycopy(data, 0, request, head.length, data.length);
        return VersionService.request(VCI_ECU_REQUEST, request, 1000);
    }

    static String answerText(byte[] answer) {
        return answer == null ? "no answer" : "answer " + ByteHexHelper.bytesToHexString(answer);
    }

    static String[] split(String text, String separator) {
        String[] parts = text.split(separator);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    static JSONObject page(String type, String title) {
        JSONObject page = new JSONObject();
        put(page, "ui_type", type);
        put(page, "title", title);
        return page;
    }

    static JSONObject message(String title, String text) {
        JSONObject message = page("MESSAGE", title);
        put(message, "text", text);
        return message;
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Shows a page on the screen that named itself (what 50). */
    void send(JSONObject shown) {
        if (shown == null || client == null) {
            return;
        }
        String type = shown.optString("ui_type");
        if ("MENU".equals(type) || "FAULTCODE".equals(type) || "DATASTREAM".equals(type)) {
            page = shown;
        }
        Message msg = Message.obtain(null, 50);
        Bundle data = new Bundle();
        data.putString("data", shown.toString());
        msg.setData(data);
        try {
            client.send(msg);
        } catch (RemoteException e) {
            client = null;
        }
    }
}
