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
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.device.DeviceManager;
import app.smartlink.device.VersionService;

/**
 * Stand-in for the maker's diagnosis engine (outside code, not rebuilt): the diagnose service that runs
 * a vehicle software package. The diagnosis screen binds it and talks to it in Messages: what 0 names
 * the screen's Messenger (its answer to the broadcast com.renvenix.pro.InitClientMessager, sent when a
 * screen binds), 6 starts the package at Lib_path with the device linked and 1 without (with DiagInType
 * 14, a special function's start, at the function that DiagnoseConstants.DATA_TYPE_HD_FUNID names by its
 * place in the list, from 1), 24 is a page's
 * answer ({type, cmd}: "78" a menu choice as text, "76" a value as "ff" + value, "79" a list of
 * strings, "82" a page's answer frame (0, two length bytes, the data), "220" a VIN typed; sequence 5 is
 * back), 29 a command code (0xB000/0xC000 + index a menu choice, 0x8000 + index a system of the status
 * panel), 103 asks for the page again, 4105 pauses the data stream and 52 stops. It holds no vehicle
 * knowledge: the package's plain list (LIST_FILE, lines "system | function | page | entries; ...")
 * names the systems, their functions and the page each function leads to, and every value it shows is
 * read over the device link (DeviceManager) as a control unit request (VCI command VCI_ECU_REQUEST).
 * Pages go back as what 50 {data: a JSON page} with a ui_type: MENU, FAULTCODE, DATASTREAM_SELECT (the
 * items to choose), then DATASTREAM (the chosen items, read again each second while it shows),
 * INPUT_VALUE, INPUT_LIST, INPUT_VIN, MESSAGE (the answer to an input) and the pages of the other
 * functions (see run). The only thing it keeps is its history, the VINs it read
 * (HISTORY_FILE beside the list), offered again by a HISTORY function, and while it runs the data stream
 * items chosen, checked again on their selection page. Back on the system menu ends the
 * program, as does the loss of the device link it started with (the screen closes the link when the user
 * leaves): the screen is told by the broadcast com.renvenix.diagnose.exit.
 */
public class DiagnoseService extends Service {
    public static final String LIST_FILE = "Systems.txt";
    public static final String HISTORY_FILE = "History.txt";
    public static final int VCI_ECU_REQUEST = 0x2701;
    public static final int REFRESH_MS = 1000;
    /** The answer id of a typed VIN (the VIN input's command). */
    public static final String VIN_ANSWER = "220";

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
    /** The start's package, version, language, serial number and library; the VIN read (empty before). */
    Bundle started = new Bundle();
    String vin = "";
    /** The VIN that the program restarts the diagnosis for (the screen's restart carries none to it). */
    String restartVin = "";
    /** The system whose functions show (null: the system menu), the function whose page shows, the one that waits for an input. */
    String system;
    Function open;
    Function waiting;
    JSONObject page;
    boolean paused;
    /** The step of the open function's page: seconds left of a countdown, the emission check's step, the battery panel. */
    int step;
    /** The emission check's fault codes were cleared. */
    boolean cleared;
    /** The items of the open data stream chosen on its selection page (null while that page shows), and the names chosen before, by system and function. */
    List<Integer> chosen;
    final Map<String, List<String>> chosenBefore = new LinkedHashMap<>();

    /** The model and year of the vehicle behind the package (its list's line "VEHICLE | model | year"). */
    String[] car = new String[3];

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
            if (open != null && "DATASTREAM".equals(open.page) && !paused && chosen != null) {
                send(streamPage(true));
            } else if (open != null && "MULTIPAGE".equals(open.page)) {
                multiPageAnswers();
            }
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    /** The next frame of a page that asked for it (countdown, graph, emission data stream), a second after its answer. */
    final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (open != null && "COUNTDOWN".equals(open.page)) {
                countdown();
            } else if (open != null && "GRAPH_DS".equals(open.page)) {
                send(graphPage(false));
            } else if (open != null && "EMISSION".equals(open.page)) {
                emission();
            }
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
                started = data;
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
                } else if ((code & 0xF000) == 0x8000 && open == null && (code & 0xFFF) < systems.size()) {
                    system = new ArrayList<>(systems.keySet()).get(code & 0xFFF);
                    showMenu();
                    send(statusPage(code & 0xFFF));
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
        } else if ("82".equals(type) && open != null) {
            answerPage(cmd.length > 3 ? Arrays.copyOfRange(cmd, 3, cmd.length) : new byte[0]);
        } else if (VIN_ANSWER.equals(type) && waiting != null) {
            answerVin(text);
        }
    }

    /** Reads the package's list and shows its systems. */
    void start(String libPath) {
        stop();
        systems.clear();
        chosenBefore.clear();
        car = new String[3];
        File dir = new File(libPath == null ? "" : libPath);
        title = dir.getParentFile() == null ? dir.getName() : dir.getParentFile().getName() + " " + dir.getName();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, LIST_FILE)), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split("\\|");
                if (line.trim().startsWith("#") || fields.length < 3) {
                    continue;
                } else if ("VEHICLE".equals(fields[0].trim())) {
                    car = split(line, "\\|");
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
        vin = started.getString("vin_scan", restartVin);
        restartVin = "";
        // A special function's start (input type 14): the diagnose library's function id is its place in the list, from 1.
        Function special = "14".equals(started.getString("DiagInType")) ? special(DiagnoseConstants.DATA_TYPE_HD_FUNID) : null;
        showMenu();
        if (special != null) {
            run(special);
        }
        handler.postDelayed(tick, REFRESH_MS);
    }

    /** The function at place id (from 1) of the list, its system chosen; null if the list has none there. */
    Function special(int id) {
        for (Map.Entry<String, List<Function>> entry : systems.entrySet()) {
            if (id > 0 && id <= entry.getValue().size()) {
                system = entry.getKey();
                return entry.getValue().get(id - 1);
            }
            id -= entry.getValue().size();
        }
        return null;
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
        JSONObject menu = page("MENU", system == null ? title + (vin.isEmpty() ? "" : " " + vin) : system);
        put(menu, "menu", new JSONArray(names));
        put(menu, "sub", system != null);
        put(menu, "vehicle", vehicle());
        send(menu);
    }

    /** The vehicle as the program knows it: the make (its package), model and year (its list) and the VIN read. */
    JSONObject vehicle() {
        JSONObject vehicle = new JSONObject();
        put(vehicle, "make", started.getString("carName", ""));
        put(vehicle, "vin", vin);
        put(vehicle, "model", car[1]);
        put(vehicle, "year", car[2]);
        return vehicle;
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
        } else if (open != null && "MENU_GRID".equals(open.page) && index < open.entries.length) {
            String[] entry = split(open.entries[index], ",");
            send(message(entry[0], answerText(request(entry[1], new byte[0]))));
        } else if (open != null && "HISTORY".equals(open.page) && index < history().size()) {
            // The vehicle chosen runs again: the screen restarts this package with its VIN.
            sendBroadcast(restart("HISTORY_DIAG", history().get(index)).putExtra("rediag", 1));
        }
    }

    /** Opens the page that a function leads to. */
    void run(Function function) {
        if ("FAULTCODE".equals(function.page)) {
            open = function;
            send(codesPage(function));
        } else if ("DATASTREAM".equals(function.page)) {
            open = function;
            chosen = null;
            send(selectPage());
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
        } else if ("VIN".equals(function.page)) {
            // The device answers the VIN request, but no vehicle is behind it to give a VIN: it is asked for.
            waiting = function;
            JSONObject input = page("INPUT_VIN", function.name);
            put(input, "text", answerText(request(function.entries[0], new byte[0])));
            send(input);
        } else if (pages().contains(function.page)) {
            open = function;
            step = 0;
            cleared = false;
            send(openPage(function));
        } else {
            send(message(function.name, function.page + ": no such page"));
        }
    }

    /** The pages that stay open until the user leaves them. */
    static List<String> pages() {
        return Arrays.asList("MENU_GRID", "OBFCM", "CODING", "REPORT", "COUNTDOWN", "GRAPH_DS", "MULTIPAGE", "DATA_SAVE",
                "DATA_SEARCH", "BATTERY", "EMISSION", "SYSTEM_STATUS", "HISTORY", "REPAIR_RECORD", "EMULATE", "SPECIFIC_TEST");
    }

    /** The first page of an open function. */
    JSONObject openPage(Function function) {
        JSONObject shown = page(function.page, function.name);
        List<String> names = new ArrayList<>();
        switch (function.page) {
            case "MENU_GRID":
                for (String entry : function.entries) {
                    names.add(split(entry, ",")[0]);
                }
                put(shown, "menu", new JSONArray(names));
                return shown;
            case "HISTORY":
                put(shown, "ui_type", "MENU");
                put(shown, "menu", new JSONArray(history()));
                put(shown, "sub", true);
                return shown;
            case "OBFCM":
                return obfcmPage(false);
            case "CODING":
                return codingPage();
            case "REPORT":
                put(shown, "reportInfo", report().toString());
                return shown;
            case "COUNTDOWN":
                step = Integer.parseInt(function.entries[0]);
                return countdownPage(1);
            case "GRAPH_DS":
                return graphPage(true);
            case "MULTIPAGE":
                return multiPage();
            case "DATA_SAVE":
            case "DATA_SEARCH":
                return conditionPage(function);
            case "BATTERY":
                JSONObject menu = frame("0x0100");
                put(menu, "title", function.name);
                JSONArray items = new JSONArray();
                String[] panels = split(function.entries[0], ",");
                for (int i = 0; i < panels.length; i++) {
                    items.put(object("name", panels[i], "task_id", i + 1, "funType", i + 1, "enable", true));
                }
                put(menu, "functionDataBeanArrayList", items);
                put(shown, "data", menu);
                return shown;
            case "EMISSION":
                JSONObject info = object("odo", String.valueOf(read(function.entries[0])), "faultCodeLampStatus", codes().length() > 0 && !cleared ? 1 : 0);
                put(shown, "vehicleInfo", info);
                return shown;
            case "SYSTEM_STATUS":
                open = null;
                return statusPage(-1);
            default:
                // Pages that only name the vehicle and its software (repair records, the demo choice, the specific test).
                put(shown, "vehicle", vehicle());
                put(shown, "softLan", started.getString("softLan", ""));
                put(shown, "serialNo", started.getString("serialNum", ""));
                return shown;
        }
    }

    /** An answer frame of the open page (after its head: 0 and two length bytes). */
    void answerPage(byte[] data) {
        String json = data.length > 0 && data[0] == '{' ? new String(data, 0, data.length - 1, StandardCharsets.UTF_8) : "";
        JSONObject answer;
        try {
            answer = new JSONObject(json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        switch (open.page) {
            case "DATASTREAM":
                // The items chosen on the selection page (a count, then their indexes): the live page shows those alone.
                chosen = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 1; i < data.length && i <= (data[0] & 0xFF) && (data[i] & 0xFF) < open.entries.length; i++) {
                    chosen.add(data[i] & 0xFF);
                    names.add(split(open.entries[data[i] & 0xFF], ",")[0]);
                }
                chosenBefore.put(system + "|" + open.name, names);
                send(streamPage(false));
                break;
            case "OBFCM":
                send(obfcmPage(true));
                break;
            case "CODING":
                // The coding bytes written (a count, then the bytes); none is the way back.
                if (data.length == 0 || data[0] == 0) {
                    back();
                } else {
                    byte[] coding = Arrays.copyOfRange(data, 1, Math.min(data.length, 1 + (data[0] & 0xFF)));
                    send(message(open.name, ByteHexHelper.bytesToHexString(coding) + "\n"
                            + answerText(request(split(open.entries[0], ",")[1], coding))));
                }
                break;
            case "COUNTDOWN":
            case "GRAPH_DS":
                // A graph's answer code 0 is the way back; otherwise the next frame follows.
                if (answer.optInt("code", 2) == 0) {
                    back();
                } else {
                    handler.removeCallbacks(next);
                    handler.postDelayed(next, REFRESH_MS);
                }
                break;
            case "EMISSION":
                if (step >= 4 && cleared()) {
                    // The codes were cleared on the page: the control unit clears them, the check starts again.
                    send(message(open.name, answerText(request("04", new byte[0]))));
                    cleared = true;
                    step = 0;
                    send(openPage(open));
                } else {
                    handler.removeCallbacks(next);
                    handler.postDelayed(next, step >= 4 ? REFRESH_MS : 0);
                }
                break;
            case "DATA_SAVE":
                // The record saved (result 1) or not.
                String name = open.name;
                back();
                send(message(name, data.length > 0 && data[0] == 1 ? "saved" : "not saved"));
                break;
            case "DATA_SEARCH":
                // A result code alone (0: the page's back) is the way back; else the record chosen (after the
                // command byte, NUL-ended): its data is written to the control unit.
                if (data.length < 2) {
                    back();
                    break;
                }
                String record = data.length > 1 ? new String(data, 1, data.length - 2, StandardCharsets.UTF_8) : "";
                byte[] written = ByteHexHelper.hexStringToBytes(record);
                String search = open.name;
                String request = open.entries[0];
                back();
                send(message(search, record + "\n" + answerText(request(request, written))));
                break;
            case "BATTERY":
                battery(answer);
                break;
            default:
                break;
        }
    }

    /** The fault codes of a function, of its system. */
    JSONObject codesPage(Function function) {
        JSONObject codes = page("FAULTCODE", function.name);
        JSONArray list = new JSONArray();
        for (String entry : function.entries) {
            String[] code = entry.split(" ", 2);
            list.put(object("code", code[0], "text", code.length > 1 ? code[1] : ""));
        }
        put(codes, "codes", list);
        put(codes, "system", system);
        return codes;
    }

    /** The selection page of the open data stream: its items, and (answering the page's list request) the names chosen before, if any. */
    JSONObject selectPage() {
        JSONObject select = page("DATASTREAM_SELECT", open.name);
        JSONArray items = new JSONArray();
        for (String entry : open.entries) {
            String[] item = split(entry, ",");
            items.put(object("name", item[0], "unit", item[1]));
        }
        put(select, "items", items);
        List<String> before = chosenBefore.get(system + "|" + open.name);
        if (before != null) {
            put(select, "frame", object("code", 0, "data", object("selectList", new JSONArray(before))));
        }
        return select;
    }

    /** The data stream of the open function, its chosen items each read over the device link. */
    JSONObject streamPage(boolean update) {
        JSONObject stream = page("DATASTREAM", open.name);
        JSONArray items = new JSONArray();
        for (int index : chosen) {
            String[] item = split(open.entries[index], ",");
            long value = read(item[2]);
            items.put(object("name", item[0], "unit", item[1], "value", value < 0 ? "" : String.valueOf(value)));
        }
        put(stream, "items", items);
        put(stream, "update", update);
        return stream;
    }

    /** The values of the open function (name, unit, request), read over the device link, under the keys given. */
    JSONArray values(int from, String name, String unit, String value) {
        JSONArray items = new JSONArray();
        for (int i = from; i < open.entries.length; i++) {
            String[] item = split(open.entries[i], ",");
            items.put(object(name, item[0], unit, item[1], value, String.valueOf(read(item[2]))));
        }
        return items;
    }

    JSONObject obfcmPage(boolean update) {
        JSONObject obfcm = page("OBFCM", open.name);
        put(obfcm, "obfcmBean", object("data", values(0, "name", "unit", "value")));
        put(obfcm, "update", update);
        return obfcm;
    }

    /** The coding of the control unit (read over the link) with the names of its first byte's bits. */
    JSONObject codingPage() {
        String[] requests = split(open.entries[0], ",");
        byte[] request = ByteHexHelper.hexStringToBytes(requests[0]);
        byte[] answer = VersionService.request(VCI_ECU_REQUEST, request, 1000);
        JSONArray coding = new JSONArray();
        for (int i = request.length; answer != null && i < answer.length; i++) {
            coding.put(answer[i] & 0xFF);
        }
        JSONArray bits = new JSONArray();
        for (int i = 1; i < open.entries.length; i++) {
            bits.put(object("bitSn", i - 1, "bitAtt", 0, "arrFunctionData", new JSONArray(Arrays.asList(1 << (i - 1))),
                    "arrFunctionTitle", new JSONArray(Arrays.asList(open.entries[i]))));
        }
        JSONObject page = page("CODING", open.name);
        put(page, "data", object("content", open.name + " " + requests[0], "arrCodeData", coding,
                "arrBitData", new JSONArray(Arrays.asList(bits))));
        return page;
    }

    /** The test report: each system's fault codes and whether its control unit answers, the mileage read. */
    JSONObject report() {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<Function>> entry : systems.entrySet()) {
            JSONArray results = new JSONArray();
            for (Function function : entry.getValue()) {
                if ("FAULTCODE".equals(function.page)) {
                    JSONArray codes = new JSONArray();
                    for (String code : function.entries) {
                        String[] parts = code.split(" ", 2);
                        codes.put(object("code", parts[0], "description", parts.length > 1 ? parts[1] : ""));
                    }
                    results.put(object("item_name", function.name, "state", function.entries.length == 0 ? "OK" : "Fault",
                            "is_fault_code", function.entries.length > 0, "fault_codes", codes));
                }
            }
            if (results.length() > 0) {
                list.put(object("sys_name", entry.getKey(), "Result", results));
            }
        }
        String number = started.getString("carName", "") + System.currentTimeMillis() / 1000;
        JSONObject info = object("reportNumber", number, "testTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm",
                java.util.Locale.ENGLISH).format(new java.util.Date()), "vehicleType", title, "meliageValue",
                String.valueOf(read(open.entries[0])), "vin", vin);
        return object("vehicleInfo", info, "systems", list);
    }

    /** A countdown test's frame: 1 the values' names with the seconds, 2 the values read. */
    JSONObject countdownPage(int type) {
        JSONObject data = object("funType", type, "timeHexData", String.format("%04X", 3 << 12 | step),
                "arrDataStreamData", values(1, "title", "unit", "value"));
        JSONObject page = page("COUNTDOWN", open.name);
        put(page, "ProcessData", new JSONArray(Arrays.asList(data)));
        return page;
    }

    void countdown() {
        if (--step > 0) {
            send(countdownPage(2));
        } else {
            // The time is up: the values read last are the result.
            JSONArray values = values(1, "title", "unit", "value");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.optJSONObject(i);
                text.append(value.optString("title")).append(": ").append(value.optString("value")).append(' ')
                        .append(value.optString("unit")).append('\n');
            }
            String name = open.name;
            back();
            send(message(name, text.toString()));
        }
    }

    /** The graph data stream (name, unit, request, place): first the names and places, then the values. */
    JSONObject graphPage(boolean first) {
        JSONObject graph = page("GRAPH_DS", open.name);
        put(graph, "sub_mode", first ? "0x02" : "0x10");
        JSONArray items = new JSONArray();
        for (int i = 0; i < open.entries.length; i++) {
            String[] item = split(open.entries[i], ",");
            items.put(first ? object("ds_index", i, "ds_name", item[0], "ds_unit", item[1], "g_pos", Integer.parseInt(item[3]))
                    : object("ds_index", i, "ds_value", String.valueOf(read(item[2])), "v_state", "0"));
        }
        put(graph, first ? "ds_info" : "ds_value", items);
        put(graph, "g_type", "UI_HDDPF");
        put(graph, "text_id", new JSONArray(Arrays.asList(open.name)));
        return graph;
    }

    /** A test page: each value (name, unit, request) on a row with its Test button, read when the button is pressed. */
    JSONObject multiPage() {
        JSONArray comps = new JSONArray();
        JSONArray sns = new JSONArray();
        for (int i = 0; i < open.entries.length; i++) {
            String[] item = split(open.entries[i], ",");
            comps.put(object("sn", 2 * i + 1, "compType", 2, "content", item[0] + ": - " + item[1], "horizontalRadios", 70,
                    "verticalRadios", 20, "compAttributes", BasicPageCompBean.STDD_COMPATTR_ENABLE));
            comps.put(object("sn", 2 * i + 2, "compType", 3, "content", "Test", "horizontalRadios", 30, "verticalRadios", 20,
                    "horizontalSplitRadios", 1, "compAttributes", BasicPageCompBean.STDD_COMPATTR_ENABLE));
            sns.put(2 * i + 1).put(2 * i + 2);
        }
        JSONObject page = page("MULTIPAGE", open.name);
        put(page, "comps", comps);
        put(page, "modules", new JSONArray(Arrays.asList(object("arrPageCompSn", sns, "horizontalRadios", 100, "verticalRadios", 100))));
        return page;
    }

    /** What the test page's user did (the page's buttons and its back key, kept by the diagnose library): a pressed Test button reads its value. */
    void multiPageAnswers() {
        MultiPageCompUtils shown = MultiPageCompUtils.getInstance();
        if (shown.bKeyCode_BackOnclick) {
            shown.setbKeyCode_BackOnclick(false);
            back();
            return;
        }
        JSONObject changed = new JSONObject();
        for (int i = 0; i < open.entries.length && !shown.getArrPageBean().isEmpty(); i++) {
            BasicPageCompBean button = shown.getArrPageBean().values().iterator().next().getMapCompSn2Comp().get(2 * i + 2);
            if (button != null && button.btnClickStatus == 1) {
                button.setBtnClickStatus(0);
                String[] item = split(open.entries[i], ",");
                put(changed, String.valueOf(2 * i + 1), item[0] + ": " + read(item[2]) + " " + item[1]);
            }
        }
        if (changed.length() > 0) {
            JSONObject refresh = page("MULTIPAGE", open.name);
            put(refresh, "refresh", changed);
            send(refresh);
        }
    }

    /** The conditions of a record to save (the value read over the link) or to search (to write it back). */
    JSONObject conditionPage(Function function) {
        boolean save = "DATA_SAVE".equals(function.page);
        JSONArray conditions = new JSONArray();
        for (int i = 1; i < function.entries.length; i++) {
            conditions.put(object("sn", i, "title", function.entries[i], "conditionAtt", 0, "strDefault", "", "arrItem", new JSONArray()));
        }
        String[] request = split(function.entries[0], ",");
        long coding = save ? read(request[0]) : -1;
        JSONObject condition = object("title", function.name, "subType", save ? 1 : 2, "dataType", 1, "functionType", 1,
                "dataInfo", coding < 0 ? "" : String.format("%04X", coding), "help", function.name,
                "softID", started.getString("carName", ""), "arrCondition", conditions, "arrOnlineCondition", new JSONArray());
        JSONObject page = page(function.page, function.name);
        put(page, "ConditionData", condition);
        return page;
    }

    /** The battery page's answers: a panel chosen (0x0100), a button of the cell table (0x0500), the actuation (0x0580), the codes (0x0540). */
    void battery(JSONObject answer) {
        String subMode = answer.optString("sub_mode");
        int task = answer.optInt("task_id", -1);
        JSONObject shown = null;
        if (task == 0 && !answer.has("cnts")) {
            // A panel's way back.
            back();
        } else if ("0x0100".equals(subMode) || ("0x0500".equals(subMode) && task == 1)) {
            step = "0x0100".equals(subMode) ? task : step;
            if (step == 1) {
                shown = frame("0x0500");
                JSONArray rows = new JSONArray();
                JSONArray cells = values(2, "name", "unit", "value");
                for (int i = 0; i < cells.length(); i++) {
                    JSONObject cell = cells.optJSONObject(i);
                    rows.put(new JSONArray(Arrays.asList(object("title", cell.optString("name"), "intScale", 1),
                            object("title", cell.optString("value"), "intScale", 1), object("title", cell.optString("unit"), "intScale", 1))));
                }
                put(shown, "titleList", new JSONArray(Arrays.asList(object("title", "Cell", "intScale", 1),
                        object("title", "Value", "intScale", 1), object("title", "Unit", "intScale", 1))));
                put(shown, "valueList", rows);
                put(shown, "buttonList", new JSONArray(Arrays.asList(object("title", open.entries[1], "task_id", 1))));
                put(shown, "redraw", "0x0100".equals(subMode));
            } else if (step == 2) {
                shown = frame("0x0580");
                JSONArray inputs = new JSONArray();
                for (int i = 2; i < open.entries.length; i++) {
                    String[] item = split(open.entries[i], ",");
                    inputs.put(object("title", item[0] + " (" + item[1] + ")", "position", i - 2, "canEdit", true));
                }
                put(shown, "listdata", inputs);
            } else {
                shown = frame("0x0540");
                JSONArray codes = new JSONArray();
                for (Function function : systems.get(system)) {
                    for (int i = 0; "FAULTCODE".equals(function.page) && !cleared && i < function.entries.length; i++) {
                        String[] code = function.entries[i].split(" ", 2);
                        codes.put(object("title", code[0], "context", code.length > 1 ? code[1] : "", "status", "current", "help", ""));
                    }
                }
                put(shown, "functionDTCArrayList", codes);
            }
        } else if ("0x0580".equals(subMode) && answer.optInt("position") == 1) {
            // The values typed are written: each with its request.
            StringBuilder text = new StringBuilder();
            JSONArray typed = answer.optJSONArray("values");
            for (int i = 0; typed != null && i < typed.length() && i + 2 < open.entries.length; i++) {
                String[] item = split(open.entries[i + 2], ",");
                text.append(item[0]).append(": ").append(typed.optString(i)).append(' ').append(item[1]).append('\n')
                        .append(answerText(request(item[2], typed.optString(i).getBytes(StandardCharsets.UTF_8)))).append('\n');
            }
            send(message(open.name, text.toString()));
        } else if ("0x0540".equals(subMode) && answer.optInt("action") == 4) {
            cleared = true;
            send(message(open.name, answerText(request("14FFFFFF", new byte[0]))));
            battery(object("sub_mode", "0x0100", "task_id", 3));
        }
        if (shown != null) {
            JSONObject page = page("BATTERY", open.name);
            put(page, "data", shown);
            send(page);
        }
    }

    /** The emission check's steps, each after the page's answer: fault codes, readiness, IUPR, freeze frame, then the data stream. */
    void emission() {
        JSONObject group = page("EMISSION", open.name);
        JSONArray beans = new JSONArray();
        if (step == 0 && (cleared || codes().length() == 0)) {
            step = 1; // no fault codes to show
        }
        String type = new String[]{"3", "2", "4", "5", "6"}[Math.min(step, 4)];
        if (step == 0) {
            JSONArray codes = codes();
            for (int i = 0; i < codes.length(); i++) {
                JSONObject code = codes.optJSONObject(i);
                beans.put(object("type", type, "title", code.optString("code"), "context", code.optString("text"), "status", "3"));
            }
        } else if (step == 1 || step == 2) {
            // Readiness and IUPR (the counts read): the monitors (name, abbreviation, request) over the link. A monitor's
            // readiness is its control unit's answer: none is unsupported (0), its last bit clear ready (1), set not ready (2).
            JSONArray read = values(1, "name", "abbreviation", "value");
            for (int i = 0; i < read.length(); i++) {
                JSONObject value = read.optJSONObject(i);
                long answer = Long.parseLong(value.optString("value"));
                String ready = answer < 0 ? "0" : String.valueOf(1 + (answer & 1));
                beans.put(object("type", type, "name", value.optString("name"), "abbreviation", value.optString("abbreviation"),
                        "status", step == 1 ? ready : "", "value", step == 1 ? ready : value.optString("value")));
            }
        } else {
            // The freeze frame, then the data stream: the monitors' values read.
            JSONArray read = values(1, "dsName", "abbreviation", "value");
            for (int i = 0; i < read.length(); i++) {
                put(read.optJSONObject(i), "type", type);
            }
            beans = step == 3 ? new JSONArray(Arrays.asList(object("type", type, "title", open.name, "context", "",
                    "status", "", "arrFreeze", read))) : read;
        }
        put(group, "group", type);
        put(group, "beans", beans);
        step++;
        send(group);
    }

    /** The page cleared the codes it had (the diagnose library keeps them for the page). */
    static boolean cleared() {
        return com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil.getInstance().getArEP_DTC().isEmpty();
    }

    /** Every fault code of the package's lists. */
    JSONArray codes() {
        JSONArray codes = new JSONArray();
        for (List<Function> functions : systems.values()) {
            for (Function function : functions) {
                for (int i = 0; "FAULTCODE".equals(function.page) && i < function.entries.length; i++) {
                    String[] code = function.entries[i].split(" ", 2);
                    codes.put(object("code", code[0], "text", code.length > 1 ? code[1] : ""));
                }
            }
        }
        return codes;
    }

    /** The systems with their fault codes, for the status panel beside the menus; index is the one chosen (-1 none). */
    JSONObject statusPage(int index) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<Function>> entry : systems.entrySet()) {
            JSONArray codes = new JSONArray();
            for (Function function : entry.getValue()) {
                for (int i = 0; "FAULTCODE".equals(function.page) && i < function.entries.length; i++) {
                    String[] code = function.entries[i].split(" ", 2);
                    codes.put(object("title", code[0], "context", code.length > 1 ? code[1] : "", "status", "current"));
                }
            }
            list.put(object("systemID", String.valueOf(list.length()), "systemName", entry.getKey(), "systemFaultCodeBean", codes,
                    "totleCount", codes.length()));
        }
        JSONObject page = page("SYSTEM_STATUS", title);
        put(page, "data", list);
        put(page, "index", index);
        put(page, "enable", true);
        return page;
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

    /** The VIN typed for the vehicle (closing the input sends "-1"): kept in the history, and the diagnosis starts again with it. */
    void answerVin(String text) {
        waiting = null;
        if (text.length() != 17) {
            return;
        }
        List<String> known = history();
        if (!known.contains(text)) {
            try (FileOutputStream out = new FileOutputStream(historyFile(), true)) {
                out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                send(message(title, e.toString()));
            }
        }
        // The VIN read, where the diagnose library keeps it (as a VIN read from the vehicle is), so the restart is the new vehicle's.
        com.renvenix.diagnosemodule.utils.DiagnoseConstants.VIN_CODE = text;
        sendBroadcast(restart("VIN_START_DIAG", text));
    }

    File historyFile() {
        return new File(started.getString("Lib_path", ""), HISTORY_FILE);
    }

    /** The VINs of the history, oldest first. */
    List<String> history() {
        List<String> vins = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(historyFile()), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    vins.add(line.trim());
                }
            }
        } catch (IOException e) {
            // no history yet
        }
        return vins;
    }

    /** The screen starts this package again for the vehicle with the VIN (the engine's VIN-start and history broadcasts). */
    Intent restart(String action, String vinRead) {
        restartVin = vinRead;
        return new Intent(action).setPackage(getPackageName())
                .putExtra("carName", started.getString("carName", "")).putExtra("serialNo", started.getString("serialNum", ""))
                .putExtra("softPackageid", started.getString("carName", "")).putExtra("softVersion", started.getString("softVer", ""))
                .putExtra("softLan", started.getString("softLan", "")).putExtra("path", started.getString("Lib_path", ""))
                .putExtra("language", started.getString("Lib_language", "")).putExtra("vin", vinRead);
    }

    void back() {
        handler.removeCallbacks(next);
        waiting = null;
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
        handler.removeCallbacks(next);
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

    /** A value read over the device link: the answer's bytes after the request's, as a number; -1 without an answer. */
    static long read(String hex) {
        byte[] request = ByteHexHelper.hexStringToBytes(hex);
        byte[] answer = VersionService.request(VCI_ECU_REQUEST, request, 1000);
        long value = 0;
        for (int i = request.length; answer != null && i < answer.length; i++) {
            value = value << 8 | (answer[i] & 0xFF);
        }
        return answer == null || answer.length <= request.length ? -1 : value;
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

    /** A frame of the battery page with its sub mode. */
    static JSONObject frame(String subMode) {
        return object("sub_mode", subMode);
    }

    /** An object of keys and values, in pairs. */
    static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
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
