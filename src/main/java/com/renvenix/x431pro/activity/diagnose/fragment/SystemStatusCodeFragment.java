/*
 * Shows the scanned systems and their fault codes in an expandable list, filled first from the
 * "data" argument and replaced whenever onSystemStatusList delivers a new list. The adapter gets a
 * reference to this fragment, and the public methods here turn a list position into a fault code,
 * a system number sent to the diagnosis, or a help request. The report reads the shared system
 * data of DiagnoseProcessInfoUtil rather than systemList. Back pops this page and registers the
 * diagnosis callback again on the page beneath.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;

import app.adas.model.DiagnoseReport;
import app.caricon.SystemStatusCodeListAdapter;
import app.diag.session.DiagReportUtils;
import app.diagnose.bind.PdfNamer;
import app.motor.activation.MotorActivator;
import core.util.ToastUtils;
import crypto.util.CodeAssistRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The system status page of a diagnosis: every scanned system with its fault codes, grouped by
 * system. Entering a system, the help buttons of a code and the selection are answered here; its
 * report button makes the diagnosis report of the systems read so far.
 */
public class SystemStatusCodeFragment extends BaseDiagnoseFragment {
    /**
     * Both help providers get this same request code, so a result from either comes back under one
     * value.
     */
    public static final int REQUEST_DTC_HELP = 0x5301;

    /** Groups the user has opened, kept across list refreshes. */
    public ArrayList<Integer> expandedGroups = new ArrayList<Integer>();
    public ArrayList<BasicSystemStatusBean> systemList = new ArrayList<BasicSystemStatusBean>();
    public SystemStatusCodeListAdapter adapter;
    public ExpandableListView listView;
    /**
     * -1 here and in selectedChild means nothing is selected; only selectFaultCode changes them,
     * with no range check.
     */
    public int selectedGroup = -1;
    public int selectedChild = -1;
    /**
     * DiagnoseManager is an inner class, so isLocked reads this fragment's own callback.
     */
    private final DiagnoseManager diagnoseManager = new DiagnoseManager();

    /** Whether the diagnosis accepts a new request now. */
    public class DiagnoseManager {
        /** Locked while the diagnosis is busy with a command. */
        public boolean isLocked() {
            // With no callback registered the diagnosis also counts as locked, so nothing is sent
            // with no one to receive it.
            return getCallback() == null || getCallback().isBusy();
        }
    }

    public DiagnoseManager getDiagnoseManager() {
        return diagnoseManager;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getBundle();
        // Without a "data" argument the empty default list stays until onSystemStatusList replaces
        // it.
        if (args != null && args.getSerializable("data") != null) {
            systemList = (ArrayList<BasicSystemStatusBean>) args.getSerializable("data");
        }
        View view = inflater.inflate(R.layout.fragment_system_status_code, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.elv_system_status);
        // systemList must be set before this, because the adapter is built with that list.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // Runs after setAdapter, since expandGroup needs the adapter's groups.
        restoreExpandedGroups();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No left buttons, only the report button, so rightBottomClickEvent can ignore its index.
        initBottomView(new String[0], R.string.btn_report);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        speechCreateReport();
    }

    /** The diagnosis report (type 1) of the systems read, kept and opened on the report screen. */
    @Override
    public void speechCreateReport() {
        // With no system data read yet, a toast is shown and no report is made.
        if (DiagnoseProcessInfoUtil.getInstance().getArSysData().isEmpty()) {
            ToastUtils.showToast(mContext, R.string.no_diagnosis_report);
            return;
        }
        DiagnoseReport report = DiagReportUtils.buildReport(mContext, null, null, 1, null);
        // A new list copies the shared list's entries, so later changes to the shared list do not
        // alter the report.
        report.setSystemStateBeanList(new ArrayList<>(DiagnoseProcessInfoUtil.getInstance().getArSysData()));
        report.setPdfFileName(new PdfNamer(getActivity(), 1).createFileName());
        // The save runs on the IO thread and its result comes back on the main thread, where the
        // toast and the activity start need to run. The report screen opens on any emitted value;
        // only an error shows the toast.
        DiagReportUtils.saveReportInfo(mContext, report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) {
                        ReportShowActivity.launch(getActivity());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
                    }
                });
    }

    /** Back shows the menu under this page again, which the diagnosis is still on; the keys go back to it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager pages = getFragmentManager();
            // The pop is done at once, so findFragmentById below already returns the page that is
            // now on top.
            pages.popBackStackImmediate();
            Fragment shown = pages.findFragmentById(R.id.layout_fragment_contanier);
            // Only a diagnose page gets the callback back. Back is always consumed, and every
            // other key is passed on.
            if (shown instanceof BaseDiagnoseFragment) {
                ((BaseDiagnoseFragment) shown).registerCallback();
            }
            return true;
        }
        return false;
    }

    public SystemStatusCodeListAdapter createAdapter() {
        // The activity is passed as a BaseActivity only when it is one, otherwise null.
        SystemStatusCodeListAdapter listAdapter = new SystemStatusCodeListAdapter(getActivity(), systemList,
                SystemStatusCodeListAdapter.MODE_SYSTEM, false,
                getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null);
        listAdapter.setSystemFragment(this);
        return listAdapter;
    }

    @Override
    public void onSystemStatusList(ArrayList<BasicSystemStatusBean> status, boolean flag) {
        // A null list becomes an empty one, so systemList is never null for findFaultCode and
        // restoreExpandedGroups.
        systemList = status == null ? new ArrayList<BasicSystemStatusBean>() : status;
        // Before the view exists there is no adapter, and createAdapter picks up the stored list
        // later.
        if (adapter != null) {
            adapter.setSystemList(systemList);
            restoreExpandedGroups();
        }
    }

    private void restoreExpandedGroups() {
        if (listView == null) {
            return;
        }
        for (Integer group : expandedGroups) {
            // Stored indexes past the new list are skipped; for example, group 5 is not expanded
            // when only 3 systems came back.
            if (group < systemList.size()) {
                listView.expandGroup(group);
            }
        }
    }

    /** Enters the system with the diagnosis' number currentNum: feedback "82" 0, 0, 1, number. */
    public void enterSystem(int currentNum) {
        if (getCallback() != null) {
            // The number goes as two big-endian bytes; for example, 300 (0x012C) is sent as 0, 0,
            // 1, 0x01, 0x2C. Only the low 16 bits are kept, and nothing is sent without a
            // callback.
            getCallback().onRawData("82", new byte[]{0, 0, 1, (byte) (currentNum >> 8), (byte) currentNum});
        }
    }

    /** Source 0 asks the code assistant about the code, 1 the motor library. */
    public void requestDtcHelp(int groupPosition, int childPosition, int source) {
        // An invalid position gives a null code, which openDtcHelp ignores.
        openDtcHelp(findFaultCode(groupPosition, childPosition), source);
    }

    public final void openDtcHelp(BasicFaultCodeBean code, int source) {
        Activity activity = getActivity();
        if (code == null || activity == null) {
            return;
        }
        // Any source other than 0, not just 1, goes to the motor library.
        if (source == 0) {
            CodeAssistRequest.getInstance(activity).requestCodeAssist(activity, REQUEST_DTC_HELP, code.getTitle(), code.getContext());
        } else {
            MotorActivator.getInstance(activity).activate(activity, REQUEST_DTC_HELP, code.getTitle(), code.getContext());
        }
    }

    public final BasicFaultCodeBean findFaultCode(int groupPosition, int childPosition) {
        // With 3 systems, group 3 or -1 gives null.
        if (groupPosition < 0 || groupPosition >= systemList.size()) {
            return null;
        }
        ArrayList<BasicFaultCodeBean> codes = systemList.get(groupPosition).getSystemFaultCodeBean();
        // A system with no code list, or a child index outside it, also gives null.
        return codes == null || childPosition < 0 || childPosition >= codes.size() ? null : codes.get(childPosition);
    }

    public void selectFaultCode(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }
}
