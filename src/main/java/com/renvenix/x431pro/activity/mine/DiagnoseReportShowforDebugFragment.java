/*
 * Reads a JSON scan report, named by the "filePath" argument, into a text summary and a list of
 * systems with their fault codes, shown in an always-expanded ExpandableListView. onAttach does
 * all file reading and parsing, onCreateFragmentView then shows the summary, and onActivityCreated
 * builds ReportAdapter over the parsed groups. That lifecycle order matters: the summary and
 * groups must be filled before the view and adapter use them. If the JSON is incomplete, parsing
 * stops at the first missing key and the screen shows whatever was built up to that point.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.log.Logger;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断系统故障码数据调试展示页面
 */

public class DiagnoseReportShowforDebugFragment extends BaseFragment {
    /**
     * Filled in onAttach and handed to ReportAdapter by reference.
     */
    private ArrayList<SystemGroup> systemGroups = new ArrayList<>();
    /**
     * Built in onAttach and read once in onCreateFragmentView, so anything appended later would
     * not be shown.
     */
    private StringBuilder summary = new StringBuilder();
    private String filePath;
    private TextView messageView;
    private ReportAdapter adapter;
    /**
     * Number of entries in the report's system_data array, also printed in the summary.
     */
    private int systemCount;
    private ExpandableListView listView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as DiagnoseDataForDebugFragment; here the file list is hidden and the
        // expandable list and message text are used.
        mContentView = inflater.inflate(R.layout.layout_diagnose_data_for_debug, null);
        mContentView.findViewById(R.id.lv_diagnose_data).setVisibility(View.GONE);
        listView = (ExpandableListView) mContentView.findViewById(R.id.expandableListView);
        messageView = (TextView)mContentView.findViewById(R.id.tv_message);
        messageView.setText(summary.toString());
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is a fixed Chinese string, set regardless of locale.
        setTitle("诊断系统故障码数据");
        adapter = new ReportAdapter(systemGroups);
        listView.setAdapter(adapter);

        // 展开所有分组
        int groupCount = listView.getCount();
        // groupCount is read before any group is expanded, when the list's item count equals the
        // number of groups. Each group is then opened by index.
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Because every click is consumed, groups expanded above can never be collapsed by
                // tapping.
                return true; // 返回true表示已处理，不再给组控件
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the fragment arguments when present and falls back to getBundle() otherwise; the
        // bundle must carry "filePath".
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        filePath = bundle.getString("filePath");
        File file = new File(filePath);
        if (file.exists()) {
            String content = FileUtil.readFile(filePath);
            try {
                // Expects system_data, scan_time, serial_number, packageid, make, model, year, vin
                // and language. getString throws on a missing key. For example, without "vin" the
                // summary stops after the year and no groups are built, because the system loop
                // runs after the summary.
                JSONObject jsonObject = new JSONObject(content);
                JSONArray systemData = jsonObject.getJSONArray("system_data");
                systemCount = systemData.length();
                summary.append("扫描时间:" + jsonObject.getString("scan_time") + "\n");
                summary.append("系统个数:" + systemCount + "    ");
                summary.append("序列号:" + jsonObject.getString("serial_number") + "    ");
                summary.append("软件包:" + jsonObject.getString("packageid") + "   ");
                summary.append("品牌:" + jsonObject.getString("make") + "\n");
                summary.append("车型:" + jsonObject.getString("model") + "   ");
                summary.append("年款:" + jsonObject.getString("year") + "   ");
                summary.append("vin:" + jsonObject.getString("vin") + "  ");
                summary.append("语言:" + jsonObject.getString("language"));
                if (systemData.length() > 0) {
                    // Each system entry becomes a SystemGroup, which is added only after all its
                    // dtcs parse. A bad DTC therefore drops that system and every later one.
                    for (int j = 0; j < systemData.length(); j++) {
                        JSONObject jsonObject1 = systemData.getJSONObject(j);
                        SystemGroup systemGroup = new SystemGroup();
                        systemGroup.setSystem(jsonObject1.getString("system"));
                        systemGroup.setNameId(jsonObject1.getString("name_id"));
                        systemGroup.setSystemUid(jsonObject1.getString("system_uid"));
                        JSONArray dtcs = jsonObject1.getJSONArray("dtcs");
                        for (int k = 0; k < dtcs.length(); k++) {
                            JSONObject dtc = dtcs.getJSONObject(k);
                            // Each DTC keeps its code, fault_description and status strings in
                            // file order.
                            systemGroup.getDtcs().add(new DtcInfo(dtc.getString("code"), dtc.getString("fault_description"), dtc.getString("status")));
                        }
                        systemGroups.add(systemGroup);
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed; the fragment still opens with the partial summary
                // and groups.
                e.printStackTrace();
            }
        } else {
            // A missing file leaves the summary empty and no groups.
            Logger.error("devtester", "文件不存在");
        }
    }

    /**
     * One diagnosed system from system_data. Its DTC list is created with the object and filled in
     * place through getDtcs(), since there is no setter.
     */
    private class SystemGroup {
        private String system; //系统名称
        private String nameId; // 系统ID
        private String systemUid; // 系统uid
        private ArrayList<DtcInfo> dtcs = new ArrayList<>(); // 故障码列表

        public ArrayList<DtcInfo> getDtcs() {
            return dtcs;
        }

        public String getSystem() {
            return system;
        }

        public String getNameId() {
            return nameId;
        }

        public String getSystemUid() {
            return systemUid;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public void setNameId(String nameId) {
            this.nameId = nameId;
        }

        public void setSystemUid(String systemUid) {
            this.systemUid = systemUid;
        }
    }

    /**
     * Holds one fault code, its description and its status, all fixed at construction.
     */
    public class DtcInfo {
        private String code; // 故障码
        private String description; // 描述
        private String status; // 状态

        public DtcInfo(String code, String description, String status) {
            this.code = code;
            this.description = description;
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Shows each SystemGroup as a group and its DTCs as children, reading the fragment's list
     * directly. The list must be complete before the adapter is set.
     */
    private class ReportAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private ArrayList<SystemGroup> groups;
        private ChildViewHolder childHolder;
        private GroupViewHolder groupHolder;

        public ReportAdapter(ArrayList<SystemGroup> systemGroups) {
            // Needs mContext, so the adapter is created in onActivityCreated rather than earlier.
            inflater = LayoutInflater.from(mContext);
            this.groups = systemGroups;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getDtcs() == null ? 0 : groups.get(groupPosition).getDtcs().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getDtcs().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions and hasStableIds is false, so the list does not rely on them
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                // Group and child rows inflate the same item layout. Child rows hide view_group
                // and show view_child, while group rows keep the layout's own visibility.
                convertView = inflater.inflate(R.layout.layout_diagnose_data_debug_item, null);
                groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title_item_info);
                groupHolder.countView = (TextView) convertView.findViewById(R.id.tv_dtc_number);
                groupHolder.errorView = convertView.findViewById(R.id.view_err);
                groupHolder.normalView = convertView.findViewById(R.id.view_normal);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            SystemGroup group = groups.get(groupPosition);
            // The DTC count drives the indicator: 3 codes show "3" with errorView visible and
            // normalView gone; 0 shows "0" with only normalView.
            int ids = group.getDtcs().size();
            groupHolder.countView.setText(ids + "");
            groupHolder.errorView.setVisibility(ids > 0 ? View.VISIBLE : View.GONE);
            groupHolder.normalView.setVisibility(ids > 0 ? View.GONE : View.VISIBLE);
            // Numbering is 1-based, so groupPosition 0 is titled "1、" followed by the system name,
            // name_id and system_uid.
            groupHolder.titleView.setText((groupPosition + 1) + "、" + group.getSystem() + "  systemID:" + group.getNameId() + " sysUUID:" + group.getSystemUid());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.layout_diagnose_data_debug_item, null);
                childHolder.dtcInfoText = (TextView) convertView.findViewById(R.id.tv_dtc_item_info);
                convertView.findViewById(R.id.view_group).setVisibility(View.GONE);
                convertView.findViewById(R.id.view_child).setVisibility(View.VISIBLE);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            DtcInfo info = groups.get(groupPosition).getDtcs().get(childPosition);
            // Code, description and status are joined with runs of spaces rather than placed in
            // separate views.
            childHolder.dtcInfoText.setText(info.getCode() + "          " + info.getDescription() + "       " + info.getStatus());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected; the list is display-only.
            return false;
        }

        class GroupViewHolder {
            TextView titleView;
            TextView countView;
            View errorView;
            View normalView;
        }

        class ChildViewHolder {
            TextView dtcInfoText;
        }
    }
}
