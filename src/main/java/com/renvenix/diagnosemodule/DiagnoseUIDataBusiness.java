package com.renvenix.diagnosemodule;

import android.app.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the diagnose library's JSON pages into screens: each page goes to the listener by its
 * "ui_type"; a menu page marks that the menu is on screen. It also keeps the dialogs those pages
 * open, by id, so they can be closed or answered (by voice: -1 confirm, -2 cancel), and the
 * version of the other side of a remote session.
 */
public class DiagnoseUIDataBusiness {
    public interface CallbackListener {
        void onUiData(String uiType, JSONObject page);

        void onDialogButton(String dialogId, int button);
    }

    private CallbackListener listener;
    private final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
    private String topDialogId;
    private boolean canShowDialog = true;
    private boolean menuDisplayed;
    private int currentVer;

    public void setCallbackListener(CallbackListener listener) {
        this.listener = listener;
    }

    /** Shows one JSON page; false when it is not JSON. */
    public boolean stdJsonToUI(String json) {
        JSONObject page;
        try {
            page = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        String uiType = page.optString("ui_type", page.optString("type", ""));
        menuDisplayed = uiType.toUpperCase().contains("MENU");
        if (listener != null) {
            listener.onUiData(uiType, page);
        }
        return true;
    }

    /** Remote data is shown like a local page. */
    public void onRemoteData(String data) {
        stdJsonToUI(data);
    }

    public boolean getIsDiagnoseFlagAfterMenuIsDisplay() {
        return menuDisplayed;
    }

    public synchronized boolean showDialog(String id, Dialog dialog) {
        if (!canShowDialog) {
            return false;
        }
        dialogs.put(id, dialog);
        topDialogId = id;
        dialog.show();
        return true;
    }

    /** Closes the dialog with the id, or every dialog when the id is empty. */
    public synchronized void closeAlertDialog(String id, boolean dismiss) {
        if (id == null || id.isEmpty()) {
            for (Dialog dialog : dialogs.values()) {
                close(dialog, dismiss);
            }
            dialogs.clear();
            topDialogId = null;
            return;
        }
        close(dialogs.remove(id), dismiss);
        if (id.equals(topDialogId)) {
            topDialogId = null;
        }
    }

    private static void close(Dialog dialog, boolean dismiss) {
        if (dialog == null) {
            return;
        }
        if (dismiss) {
            dialog.dismiss();
        } else {
            dialog.hide();
        }
    }

    public synchronized void setbCanShowDialog(boolean canShow) {
        canShowDialog = canShow;
    }

    /** A spoken answer to the dialog on top: true when a dialog took it. */
    public synchronized boolean onSpeakDialogBtn(int button) {
        if (topDialogId == null || (button != -1 && button != -2)) {
            return false;
        }
        feedbackDialogClickCmd(button);
        return true;
    }

    /** Answers the dialog on top with the button (-1 confirm, -2 cancel) and closes it. */
    public synchronized void feedbackDialogClickCmd(int button) {
        String id = topDialogId;
        if (id == null) {
            return;
        }
        if (listener != null) {
            listener.onDialogButton(id, button);
        }
        closeAlertDialog(id, true);
    }

    /**
     * The other side of a remote session answered the dialog on top (a button command or an item
     * of its list, by position): the program already has the answer, so the dialog only closes here.
     */
    public synchronized void onCommand(String cmd) {
        if (topDialogId != null) {
            closeAlertDialog(topDialogId, true);
        }
    }

    public void onPosition(int position) {
        onCommand(String.valueOf(position));
    }

    public int getCurrentVer() {
        return currentVer;
    }

    public void setCurrentVer(int currentVer) {
        this.currentVer = currentVer;
    }
}
