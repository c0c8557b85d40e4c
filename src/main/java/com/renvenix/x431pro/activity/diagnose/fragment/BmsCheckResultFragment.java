/*
 * Loads the saved diagnosis report off the main thread, takes its battery check result and lists
 * it. rows() builds the text lines with exception items before normal ones, and show() sets
 * exceptionCount so the adapter can paint the leading exception rows red. A failed load is handled
 * like a report without battery data: the list is empty and the empty view shows. show() returns
 * early once the fragment is detached, because the load can finish after the page has gone.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.adas.model.DiagnoseReport;
import app.bms.model.BatteryInfo;
import app.bms.model.BmsCheckResult;
import app.bms.model.CheckItemInfo;
import app.diag.session.DiagReportUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The battery (BMS) check result of the report just made: the items out of range first (in red),
 * then the normal ones, each as name, value and unit.
 */
public class BmsCheckResultFragment extends BaseFragment {
    public ListView listView;
    public View emptyView;
    /**
     * Number of leading rows that are exceptions; getView reads it each time a row is drawn, so
     * show() sets it before the adapter is attached.
     */
    public int exceptionCount;

    /** The rows of a check result: the exception items, then the normal ones. */
    public static List<String> rows(BmsCheckResult result) {
        List<String> rows = new ArrayList<>();
        // A null result gives no rows, which makes show() turn on the empty view.
        if (result == null) {
            return rows;
        }
        addRows(rows, result.getExceptionCheckInfoList());
        addRows(rows, result.getNormalCheckInfoList());
        return rows;
    }

    private static void addRows(List<String> rows, List<CheckItemInfo> items) {
        if (items == null) {
            return;
        }
        for (CheckItemInfo item : items) {
            // Row format is name, two spaces, value, then a space and the unit, with a null value
            // or unit left out: name "Cell voltage", value "3.9", unit "V" gives "Cell voltage
            // 3.9 V".
            rows.add(item.getName() + "  " + (item.getValue() == null ? "" : item.getValue())
                    + (item.getUnit() == null ? "" : " " + item.getUnit()));
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_file_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_report_files);
        emptyView = view.findViewById(R.id.tv_no_record);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.bms_check_result_report_title);
        // The load runs on the io scheduler and is delivered on the main thread, because show()
        // touches views.
        DiagReportUtils.loadReportInfo(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiagnoseReport>() {
                    @Override
                    public void accept(DiagnoseReport report) {
                        show(report.getBatteryInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A load error is shown as no data rather than as a message.
                        show(null);
                    }
                });
    }

    public void show(BatteryInfo info) {
        // The result may arrive after the fragment is detached, when its views and mContext must
        // not be used.
        if (!isAdded()) {
            return;
        }
        BmsCheckResult result = info == null ? null : info.getBmsCheckResultInfo();
        // Counted from the exception list alone, matching the first block that rows() adds: 2
        // exception items and 3 normal ones give 5 rows, of which rows 0 and 1 are red.
        exceptionCount = result == null || result.getExceptionCheckInfoList() == null ? 0 : result.getExceptionCheckInfoList().size();
        List<String> rows = rows(result);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The colour is set both ways on every call because a recycled convertView keeps
                // the colour of the row it showed before.
                row.setTextColor(position < exceptionCount ? Color.RED : Color.BLACK);
                return row;
            }
        });
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
