/*
 * Loads the last diagnosis report in the background, lists its systems with their fault-code
 * counts for multiple choice, and on the compare button saves the report back with only the
 * checked systems before opening the report page. report and systems are shared by show() and
 * onClick(): systems keeps the full list so that it can be put back into report if saving fails. A
 * failed load shows an empty list and leaves report null, so the button then does nothing.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.ReportShowActivity;

import java.util.ArrayList;
import java.util.List;

import app.adas.model.DiagnoseReport;
import app.diag.session.DiagReportUtils;
import core.util.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the systems of the report just made to compare: each system with its number of fault
 * codes; the report of the picked systems is then kept and shown.
 */
public class SystemStatusCodeCompareSelectFragment extends BaseFragment implements View.OnClickListener {
    public ListView listView;
    public DiagnoseReport report;
    /**
     * Every system of the loaded report in list order, so an index here equals a row position; it
     * is cleared and refilled on each show().
     */
    public final List<BasicSystemStatusBean> systems = new ArrayList<>();

    /** The systems at the checked positions, in their order. */
    public static ArrayList<BasicSystemStatusBean> picked(List<BasicSystemStatusBean> systems, SparseBooleanArray checked) {
        ArrayList<BasicSystemStatusBean> picked = new ArrayList<>();
        for (int i = 0; i < systems.size(); i++) {
            // SparseBooleanArray.get returns false for positions never touched, so unchecked rows
            // are skipped, and a null array picks nothing. Checks at positions 0 and 2 of three
            // systems pick the first and third.
            if (checked != null && checked.get(i)) {
                picked.add(systems.get(i));
            }
        }
        return picked;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_systems, container, false);
        listView = (ListView) view.findViewById(R.id.lv_report_files);
        // Multiple choice mode is what makes getCheckedItemPositions track several rows for the
        // multiple-choice row layout used in show().
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        view.findViewById(R.id.btn_compare).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DiagReportUtils.loadReportInfo(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiagnoseReport>() {
                    @Override
                    public void accept(DiagnoseReport loaded) {
                        show(loaded);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        show(null);
                    }
                });
    }

    public void show(DiagnoseReport loaded) {
        if (!isAdded()) {
            return;
        }
        report = loaded;
        systems.clear();
        if (loaded != null && loaded.getSystemStateBeanList() != null) {
            systems.addAll(loaded.getSystemStateBeanList());
        }
        List<String> rows = new ArrayList<>();
        for (BasicSystemStatusBean system : systems) {
            // A system with no code list counts as 0, so a row reads like "Engine (3)" or "Body
            // (0)".
            int codes = system.getSystemFaultCodeBean() == null ? 0 : system.getSystemFaultCodeBean().size();
            rows.add(system.getSystemName() + " (" + codes + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    @Override
    public void onClick(View v) {
        // A tap before the load finishes finds systems empty, so nothing is picked and the method
        // returns.
        ArrayList<BasicSystemStatusBean> picked = picked(systems, listView.getCheckedItemPositions());
        if (report == null || picked.isEmpty()) {
            return;
        }
        // The report object is changed in place before saving; the error branch puts the full list
        // back.
        report.setSystemStateBeanList(picked);
        DiagReportUtils.saveReportInfo(mContext, report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) {
                        if (isAdded()) {
                            // The report page is opened and this page finished only if the
                            // fragment is still attached when the save completes.
                            ReportShowActivity.start(getActivity());
                            getActivity().finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Restores every system so that another tap can choose again from the
                        // whole list rather than from the last pick.
                        report.setSystemStateBeanList(new ArrayList<>(systems));
                        ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
                    }
                });
    }
}
