/*
 * Shows the rows of an ObfcmBean in a list and refreshes them from data-flow callbacks while the
 * page is visible. The bean comes from the fragment arguments, or else from getBundle. Only when a
 * bean is present is an adapter attached and the fragment registered for data callbacks. The back
 * key and bottom button 0 send the same raw feedback, and bottom button 1 opens a country dialog.
 * createReport attaches the bean to a host report and renders it as a PDF.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.log.Logger;
import core.util.ToastUtils;
import app.diag.session.DiagReportUtils;
import app.diagnose.bind.PdfNamer;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import shared.modules.main.logic.diag.adapters.ObfcmAdapter;
import app.adas.model.DiagnoseReport;
import app.ui.dialog.CountryInfoDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("HandlerLeak")
public class OBFCMDataFragment extends BaseDiagnoseFragment {
    public static final String TAG = OBFCMDataFragment.class.getSimpleName();
public Context context;
public ListView listView;
public ObfcmAdapter adapter;
public ObfcmBean obfcmBean;

    /**
     * True between onResume and onPause; onDataFlow ignores updates while it is false.
     */
    public boolean visible;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obfcm_diagnose, container, false);
    }

    @Override
    public void onDataFlow(ObfcmBean item) {
        // Null updates and updates arriving while the page is hidden are dropped, and the previous
        // rows stay shown.
        if (item != null && visible) {
            obfcmBean=item;

            adapter.setData(obfcmBean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setTitle(R.string.str_obfcm_diagnostic);
        initViews();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments take priority; getBundle is consulted only when there are none. Without any
        // bundle, obfcmBean stays null until initViews.
        Bundle bundle = getArguments();
        if (null == bundle) {
            bundle = getBundle();
        }
        Logger.debug("dbg", "bundle=" + bundle);
        if (bundle != null) {
            obfcmBean = (ObfcmBean) bundle.getSerializable("obfcmBean");
        }

    }

    public final void initViews() {
        listView=(ListView)getActivity().findViewById(R.id.lv_obfcm_list);
        initBottomView(new String[0], R.string.str_read, R.string.btn_report);

        // A missing bean is replaced by an empty one, but no adapter is set and no data callback
        // is registered on this path.
        if (obfcmBean == null) {
            obfcmBean = new ObfcmBean();
        } else {
            adapter = new ObfcmAdapter(context);
            adapter.setData(obfcmBean.getData());
            listView.setAdapter(adapter);
            // After this call, data-flow updates reach onDataFlow.
            getCallback().addDataCallback(this);
        }


    }

    @Override
    public void rightBottomClickEvent(int state, View view) {
        super.rightBottomClickEvent(state, view);
        // State 0 sends the same raw feedback as the back key. State 1 opens CountryInfoDialog
        // with this fragment passed to it.
        switch (state) {
            case 0: {
                byte[] flyload = new byte[]{0x00, 0x00, 0x01, 0x01};
                getCallback().onRawData("82", flyload);
            } break;
            case 1: {
                new CountryInfoDialog(context, this).show();
            }break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back sends the same feedback as the first bottom button, then goes back one step
                // as on every page.
                byte[] flyload = new byte[]{0x00, 0x00, 0x01, 0x01};
                getCallback().onRawData("82", flyload);
            } break;
        }
        // The super call decides whether the key counts as handled, after the feedback has been
        // sent.
        return super.onKeyDown(keyCode, event);
    }

    public void createReport() {
        // Builds the host report with type 14 and a PdfNamer for the activity, then attaches the
        // current bean so the PDF includes its rows.
        DiagnoseReport report = DiagReportUtils.buildHostReport(context, null, null, 14, null, new PdfNamer(getActivity()));
        report.setObfcmBean(obfcmBean);
        // The PDF is rendered on a computation thread, and the results are delivered on the main
        // thread.
        DiagReportUtils.createPdf(context, report)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Each emitted value opens ReportShowActivity, whatever the Boolean is.
                        ReportShowActivity.start(getActivity());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A rendering error only logs the trace and shows a toast; no report
                        // screen is opened.
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    public boolean reportPending = false;
}
