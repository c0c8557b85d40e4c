package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.techdata.TechDataActivity;

import app.caricon.FaultCodeListAdapter;
import app.common.pro.module.search.GoogleSearchHelper;
import app.config.AppConfig;
import app.ui.dialog.MessageDialog;
import app.ui.listener.DiagnoseViewCallback;
import app.util2.NetworkUtils.ApiClientHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The fault code page of a diagnosis: the codes the vehicle reported, one row each, with the
 * buttons each code offers. Help and search are answered on the tablet; freeze frame, data
 * stream, repair guide and the other code buttons are sent back to the diagnosis as feedback
 * "82" with the button's action and the code's position; tech data opens the code's technical data page.
 */
public class FaultCodeFragment extends BaseDiagnoseFragment {
    /** Fault code lists that refresh while they are shown (the diagnosis re-sends them). */
    public static boolean enableAutoUpdate = false;

    /** Bits of BasicFaultCodeBean.getDtcBtnType: the buttons the diagnosis offers for a code. */
    public static final int BTN_FREEZE = 0x2;
    public static final int BTN_DATA_STREAM = 0x4;
    public static final int BTN_REPAIR_GUIDE = 0x20;

    /** Feedback actions, as the battery fault code page sends them. */
    public static final int ACTION_FREEZE = 1;
    public static final int ACTION_DATA_STREAM = 2;
    public static final int ACTION_REPAIR_GUIDE = 3;
    public static final int ACTION_OTHER = 6;

    /** The last fault code list the diagnosis showed, per diagnosis. */
    private static final WeakHashMap<DiagnoseViewCallback, ArrayList<BasicFaultCodeBean>> shownCodes = new WeakHashMap<>();

    public ArrayList<BasicFaultCodeBean> faultCodes = new ArrayList<>();
    public FaultCodeListAdapter adapter;
    public ListView listView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fault_code, container, false);
        listView = (ListView) view.findViewById(R.id.lv_fault_code);
        adapter = new FaultCodeListAdapter(faultCodes, getActivity(), FaultCodeFragment.class.getSimpleName());
        adapter.setFragment(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onFaultCodes(ArrayList<BasicFaultCodeBean> codes, ArrayList<BasicButtonBean> buttons) {
        faultCodes = codes == null ? new ArrayList<BasicFaultCodeBean>() : codes;
        setFaultCodeList(getCallback(), faultCodes);
        if (adapter != null) {
            adapter.setFaultCodes(faultCodes);
        }
    }

    /** Remembers the list a diagnosis shows, so that its report and later pages can read it. */
    public static void setFaultCodeList(DiagnoseViewCallback callback, ArrayList<BasicFaultCodeBean> codes) {
        if (callback != null) {
            shownCodes.put(callback, codes);
        }
    }

    public static ArrayList<BasicFaultCodeBean> getFaultCodeList(DiagnoseViewCallback callback) {
        return callback == null ? null : shownCodes.get(callback);
    }

    private boolean anyCodeHas(int bit) {
        for (BasicFaultCodeBean code : faultCodes) {
            if ((code.getDtcBtnType() & bit) == bit) {
                return true;
            }
        }
        return false;
    }

    private boolean codeHas(int position, int bit) {
        return position >= 0 && position < faultCodes.size() && (faultCodes.get(position).getDtcBtnType() & bit) == bit;
    }

    public boolean supportsFreezeFrame() {
        for (BasicFaultCodeBean code : faultCodes) {
            if (code.hasFreeze()) {
                return true;
            }
        }
        return anyCodeHas(BTN_FREEZE);
    }

    public boolean isFreezeFrameEnabled(int position) {
        return codeHas(position, BTN_FREEZE) || (position >= 0 && position < faultCodes.size() && faultCodes.get(position).hasFreeze());
    }

    public boolean supportsDataStream() {
        return anyCodeHas(BTN_DATA_STREAM);
    }

    public boolean isDataStreamEnabled(int position) {
        return codeHas(position, BTN_DATA_STREAM);
    }

    public boolean supportsRepairGuide() {
        return anyCodeHas(BTN_REPAIR_GUIDE);
    }

    public boolean isRepairGuideEnabled(int position) {
        return codeHas(position, BTN_REPAIR_GUIDE);
    }

    /** A button of the row at position was tapped. */
    public void onItemButtonClick(View v, int position) {
        if (position < 0 || position >= faultCodes.size()) {
            return;
        }
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
        BasicFaultCodeBean code = faultCodes.get(position);
        int id = v.getId();
        if (id == R.id.btn_help) {
            String help = code.getHelp() == null || TextUtils.isEmpty(code.getHelp().trim()) ? getHelpText() : code.getHelp();
            if (code.getOnlineArgs() != null && !code.getOnlineArgs().isEmpty()) {
                openOnlineHelp(getActivity(), getCallback(), code, help);
            } else if (code.isHelpIsHtml()) {
                openHtmlHelp(getActivity(), code);
            } else {
                new MessageDialog(getActivity()).showText(getString(R.string.dialog_title_help), help);
            }
        } else if (id == R.id.about_search) {
            openSearch(getActivity(), code, getCallback());
        } else if (id == R.id.btn_dtc_help) {
            // The adapter has already started the web search.
        } else if (id == R.id.btn_freeze) {
            sendButtonFeedback(ACTION_FREEZE, position);
        } else if (id == R.id.btn_ds) {
            sendButtonFeedback(ACTION_DATA_STREAM, position);
        } else if (id == R.id.btn_repair_guide) {
            sendButtonFeedback(ACTION_REPAIR_GUIDE, position);
        } else if (id == R.id.tech_data) {
            TechDataActivity.start(getActivity(), ApiClientHelper.buildUrl(
                    ApiClientHelper.getUrl(AppConfig.ServiceUrls.itTechDataUrl), "dtc", code.getTitle()));
        } else {
            sendButtonFeedback(ACTION_OTHER, position);
        }
    }

    /** Feedback "82": 0, 0, action, then the position as two bytes, high byte first. */
    public final void sendButtonFeedback(int action, int position) {
        if (getCallback() != null) {
            getCallback().onRawData("82", new byte[]{0, 0, (byte) action, (byte) (position >> 8), (byte) position});
        }
    }

    /** Help that the diagnosis gives with lookup arguments: the help text and the arguments under it. */
    public static void openOnlineHelp(Activity activity, DiagnoseViewCallback callback, BasicFaultCodeBean code, String help) {
        StringBuilder text = new StringBuilder(help == null ? "" : help);
        for (Object arg : code.getOnlineArgs()) {
            if (arg != null && !TextUtils.isEmpty(arg.toString())) {
                text.append('\n').append(arg);
            }
        }
        new MessageDialog(activity).showText(code.getTitle(), text.toString());
    }

    /** Help written in HTML, shown formatted. */
    public static void openHtmlHelp(Activity activity, BasicFaultCodeBean code) {
        new MessageDialog(activity).showText(code.getTitle(), Html.fromHtml(code.getHelp() == null ? "" : code.getHelp()));
    }

    /** Searches the web for the code and its description. */
    public static void openSearch(Activity activity, BasicFaultCodeBean code, DiagnoseViewCallback callback) {
        String query = code.getTitle() == null ? "" : code.getTitle().trim();
        if (!TextUtils.isEmpty(code.getContext())) {
            query = query + " " + code.getContext().trim();
        }
        GoogleSearchHelper.search(activity, query.trim());
    }
}
