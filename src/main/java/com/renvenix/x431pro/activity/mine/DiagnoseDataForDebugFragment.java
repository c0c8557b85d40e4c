/*
 * Lists the `.txt` files in a fixed external-storage folder, newest first, in a pull-to-refresh
 * list where each row can open the file in DiagnoseReportShowforDebugFragment or delete it.
 * onAttach creates the folder and captures the host activity. onActivityCreated wires the adapter
 * to the fragment's own fileNames list. Both onResume and a pull gesture call reloadFileList,
 * which clears and refills that same list object. Because the adapter holds that list by
 * reference, the reload and the row delete button both change what the adapter shows.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.util.FileUtil;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 诊断数据调试列表
 */
public class DiagnoseDataForDebugFragment extends BaseFragment  implements PullToRefreshBase.OnRefreshListener<ListView>{

    /**
     * Ends with a separator so a bare file name can be appended directly, as the row buttons do.
     * It is computed once, when the class loads.
     */
    public static final String  dataDir = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "diagnose_system_data" + File.separator;
    /**
     * Stays null when the activity is not an ActivityResultHost; the failed cast is caught in
     * onAttach and the listener is then never registered.
     */
    private ActivityResultHost hostCallback;
    private final int requestCode = 0x1114;
    private LayoutInflater inflater;
    private PullToRefreshListView refreshListView;
    private FileListAdapter adapter;
    /**
     * After onActivityCreated this is the very list the adapter reads, so clearing or filling it
     * here changes the adapter's data.
     */
    private ArrayList<String> fileNames = new ArrayList<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout is used by DiagnoseReportShowforDebugFragment; this screen hides
        // view_show, and that one hides lv_diagnose_data instead.
        mContentView = inflater.inflate(R.layout.layout_diagnose_data_for_debug, null);
        this.refreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_diagnose_data);
        mContentView.findViewById(R.id.view_show).setVisibility(View.GONE);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips registration when onAttach could not cast the activity.
        if (hostCallback != null) {
            hostCallback.registerResultListener(eventHandler);
        }
        // Kept for FileListAdapter.getView, so rows can only be built after this point.
        inflater = LayoutInflater.from(mContext);
        adapter = new FileListAdapter();
        // Passes the list object itself, not a copy, so the adapter and the fragment share it from
        // here on.
        adapter.setFileNames(fileNames);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        // Only pulling down from the top triggers onRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the folder on every resume so files added or deleted while away show up; false
        // means no pull indicator needs closing.
        reloadFileList(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If mkdirs fails, the exists check in reloadFileList is false and the list simply stays
        // empty.
        File dataDirFile = new File(dataDir);
        if (!dataDirFile.exists()) {
            dataDirFile.mkdirs();
        }
        try {
            // A ClassCastException from an activity of another type lands in the catch below and
            // is only logged.
            this.hostCallback = (ActivityResultHost) activity;
        } catch (Exception e) {
            Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
    }

    @Override
    public void rightBottomClickEvent(int flag, View rightBottomButton) {
        super.rightBottomClickEvent(flag, rightBottomButton);
    }

    /**
     * 过滤txt文件,并按修改时间倒序排列
     */
    private ArrayList<File> filterAndSortTxtFiles(File[] files) {
        // Returns null when the input is null or empty or holds no `.txt` file. Otherwise it
        // returns regular files ending in `.txt`, newest first; a folder named `x.txt` is skipped.
        ArrayList<File> res = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory() && files[i].getName().endsWith(".txt")) {
                    res.add(files[i]);
                }
            }
            if (res.size() > 0) {
                Collections.sort(res, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long m1 = o1.lastModified();
                        long m2 = o2.lastModified();
                        // A larger timestamp sorts first: a.txt at 100 and b.txt at 200 give
                        // [b.txt, a.txt]; equal times keep their order because the sort is stable.
                        return m1 > m2 ? -1 : (m1 < m2 ? 1 : 0);
                    }
                });
                return res;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * 加载文件并显示
     */
    private void reloadFileList(boolean fromPull) {
        // Cleared first so a missing folder or one with no `.txt` files leaves an empty list
        // instead of stale names.
        fileNames.clear();
        File dataDirFile = new File(dataDir);
        if (dataDirFile.exists()) {
            // listFiles returns null when the path is not a readable directory;
            // filterAndSortTxtFiles turns that into null, which the next check handles.
            ArrayList<File> files = filterAndSortTxtFiles(dataDirFile.listFiles());
            if (files != null && files.size() > 0) {
                for (File file : files) {
                    fileNames.add(file.getName());
                }
            }
        }
        // Same list object as before, so this mainly triggers notifyDataSetChanged.
        adapter.setFileNames(fileNames);
        if (fromPull) {
            // The Handler uses the current thread's Looper; the pull indicator stays visible for
            // 1000 ms before it closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    /**
     * Registered with the host in onActivityCreated; it ignores results, returns false from
     * onKeyDown and reports a timeout of 0.
     */
    private ActivityResultListener eventHandler = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public boolean onKeyDown(KeyEvent keyEvent) {
            return false;
        }

        public long getTimeoutMillis() {
            return 0;
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // true tells reloadFileList to close the pull indicator afterwards.
        reloadFileList(true);
    }


    class FileListAdapter extends BaseAdapter {
        /**
         * This empty list is replaced by the fragment's list as soon as setFileNames is called in
         * onActivityCreated.
         */
        private ArrayList<String> fileNames = new ArrayList<>();


        class FileViewHolder {
            TextView fileNameView;
            Button reviewButton;
            Button deleteButton;
        }

        /**
         * Reassigned in every getView call, so it only refers to the current row while that call
         * runs.
         */
        private FileViewHolder holder;

        public void setFileNames(ArrayList<String> fileNames) {
            this.fileNames = fileNames;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fileNames == null ? 0 : fileNames.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or past the end gives null instead of throwing.
            if (fileNames != null && fileNames.size() > position) {
                return fileNames.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when nothing is recycled; recycled rows get their holder
            // back from the tag.
            if(convertView == null){
                holder = new FileViewHolder();
                convertView = inflater.inflate(R.layout.layout_diagnose_data_json_item,null);
                holder.fileNameView = (TextView)convertView.findViewById(R.id.tv_file_name);
                holder.reviewButton = (Button)convertView.findViewById(R.id.btn_review);
                holder.deleteButton = (Button)convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            }else{
                holder = (FileViewHolder)convertView.getTag();
            }


            // The text and both listeners are set again on every call, because a recycled row
            // still carries those from its previous position.
            holder.fileNameView.setText(fileNames.get(position));
            holder.reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the full path from dataDir and the name. The report fragment reads
                    // it back from the "filePath" extra in its onAttach.
                    String filePath = dataDir + fileNames.get(position);
                    Logger.debug("devtester", "filePath:" + filePath);
                    File file = new File(filePath);
                    if(file.exists()){
                        String content = FileUtil.readFile(filePath);
                        Logger.error("devtester", "**content**:" + content);
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentName", DiagnoseReportShowforDebugFragment.class.getName());
                        bundle.putString("filePath",filePath);
                        Intent intent = new Intent(mContext, MineModelActivity.class);
                        // NEW_TASK lets the start work from a non-activity mContext; SINGLE_TOP
                        // reuses MineModelActivity if it is already on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else{
                        Logger.error("devtester","文件不存在");
                    }

                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("devtester", "filePath:" + dataDir + fileNames.get(position));
                    // The row is removed only when FileUtil.deleteFile reports success; on failure
                    // the row stays and only an error is logged.
                    boolean res = FileUtil.deleteFile(dataDir + fileNames.get(position));
                    if(res){
                        Logger.debug("devtester","删除成功");
                        // Removes by index from the list shared with the fragment, so the next
                        // reload and this view agree.
                        fileNames.remove(position);
                        notifyDataSetChanged();
                    }else{
                        Logger.error("devtester","删除失败");
                    }
                }
            });
            return convertView;
        }
    }
}
