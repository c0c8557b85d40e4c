package com.renvenix.x431pro.activity.healthDiagnose.model;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import app.config.ThemeColors;

/**
 * A health page that shows a web page: the page makes the web view (script on, links stay in it), lets the
 * subclass add its script interfaces and load its content (url, set when attached), and asks the user
 * to confirm with showConfirmDialog. The title buttons are named in topButtonMap by their menu index.
 */
public abstract class BaseWebFunctionFragment extends BaseFragment {
    public static final String EXIT_BUTTON = "exit";

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }

    /** The page's web view. */
    public WebView apkInfoMissing;
    public String url = "";
    public final Map<String, Integer> topButtonMap = new HashMap<String, Integer>();
    /** The theme type of the host screen (ThemeColors); a dark theme gives the web view a dark ground. */
    public int gridView = -1;

    public abstract void loadContent(WebView view);

    public abstract void addJavascriptInterfaces(WebView view);

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        apkInfoMissing = new WebView(getActivity());
        apkInfoMissing.getSettings().setJavaScriptEnabled(true);
        apkInfoMissing.getSettings().setDomStorageEnabled(true);
        apkInfoMissing.setWebViewClient(new WebViewClient());
        if (gridView == ThemeColors.THEME_DARK) {
            apkInfoMissing.setBackgroundColor(Color.BLACK);
        }
        addJavascriptInterfaces(apkInfoMissing);
        loadContent(apkInfoMissing);
        return apkInfoMissing;
    }

    public void showConfirmDialog(int messageRes, final ConfirmCallback callback) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_default).setMessage(messageRes)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }

    @Override
    public void onDestroyView() {
        if (apkInfoMissing != null) {
            apkInfoMissing.destroy();
        }
        super.onDestroyView();
    }
}
