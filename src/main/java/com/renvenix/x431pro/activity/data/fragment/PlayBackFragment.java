/*
 * Lists the ".x431" recordings of the report folder, newest first, and opens a tapped one in
 * ReplayActivity. onResume rebuilds records each time the screen returns. The adapter's names come
 * from that same list, so a position from onItemClick indexes both. The shown name is the file
 * name without its suffix, and it is sent as the replay title along with the file path.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.data.ReplayActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.util2.PathUtils;

/**
 * The data stream recordings (".x431" files in the report folder), newest first; a tap plays
 * one back in the replay screen.
 */
public class PlayBackFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String RECORD_SUFFIX = ".x431";

    public ListView listView;
    public View emptyView;
    public final List<File> records = new ArrayList<>();

    /** The recordings in the folder, most recently written first. */
    public static List<File> listRecords(File dir) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // isFile leaves out folders that end in the suffix. The test is case-sensitive, so
                // ".X431" files are not listed.
                return file.isFile() && file.getName().endsWith(RECORD_SUFFIX);
            }
        });
        // A null from listFiles, as for a missing folder, becomes an empty list.
        List<File> list = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        java.util.Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by lastModified, newest first. Ties keep the
                // listFiles order because Collections.sort is stable.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_file_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_report_files);
        emptyView = view.findViewById(R.id.tv_no_record);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        records.clear();
        records.addAll(listRecords(new File(PathUtils.getReportDir())));
        List<String> names = new ArrayList<>();
        for (File record : records) {
            // The filter guarantees the suffix is present, so the cut never goes negative; for
            // example, "run1.x431" becomes "run1".
            names.add(record.getName().substring(0, record.getName().length() - RECORD_SUFFIX.length()));
        }
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        // The empty text shows only when there are no recordings, and it is hidden again once one
        // appears.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File record = records.get(position);
        Intent intent = new Intent(mContext, ReplayActivity.class);
        intent.putExtra("report_name", record.getPath());
        // The title is the same suffix-less name that the list shows.
        intent.putExtra("report_title", (String) parent.getItemAtPosition(position));
        startActivity(intent);
    }
}
