/*
 * Lets the user add technician names to a stored list and shows that list. onResume reads the list
 * from ReportDataHelper into technicians and hands it to the adapter. The save button checks the
 * typed name, puts it at the front of that same list, refreshes the adapter and writes the whole
 * list back.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.util.ToastUtils;
import base.common.pro.module.mine.adapter.TechnicianAdapter;
import app.mine.menu.ReportDataHelper;

import java.util.List;

public class TechnicianFragment extends BaseFragment implements View.OnClickListener {

    private EditText technicianInput;
    private Button saveButton;
    private RecyclerView recyclerView;
    private TechnicianAdapter adapter;

    private ReportDataHelper technicianStorage;
    /**
     * Loaded on each onResume; onClick changes this list and saves all of it.
     */
    private List<String> technicians;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.technician_info);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_technician, container, false);
    }

    @Override
    public int getSelectItem() {
        return 77;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        technicianStorage = new ReportDataHelper(mContext);
        initViews();
    }

    private void initViews() {
        technicianInput = mContentView.findViewById(R.id.et_technician);
        saveButton = mContentView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Starts with no data; the list arrives in onResume, which runs after onActivityCreated.
        adapter = new TechnicianAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list matches storage each time the page is shown.
        loadTechnicians();
    }

    private void loadTechnicians() {
        technicians = technicianStorage.getTechnicians();
        adapter.setData(technicians);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // An empty entry shows an error toast and stores nothing.
                if (TextUtils.isEmpty(technicianInput.getText())) {
                    ToastUtils.show(mContext, R.string.tester_error);
                } else {
                    String newTechnician = technicianInput.getText().toString();
                    // Duplicates are found by exact string equality, so "A1" and "a1" count as
                    // different names.
                    if (technicians != null && technicians.contains(newTechnician)) {
                        ToastUtils.show(mContext, R.string.tester_existed);
                    } else {
                        // The input is cleared, then the new name goes to index 0; for example,
                        // adding C to [A, B] gives [C, A, B].
                        technicianInput.setText("");
                        technicians.add(0, newTechnician);
                        adapter.setData(technicians);
                        // A storage failure is only printed; the name stays in the on-screen list
                        // until the next onResume reload.
                        try {
                            technicianStorage.saveTechnicians(technicians);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
