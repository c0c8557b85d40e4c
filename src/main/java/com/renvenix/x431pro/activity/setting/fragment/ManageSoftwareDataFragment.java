package com.renvenix.x431pro.activity.setting.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.io.File;

import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.PathUtils;

/** The diagnosis software data kept for the connector: where it is and how much room it takes. */
public class ManageSoftwareDataFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.manage_software_data;
    }

    @Override
    public int getSelectItem() {
        return 80;
    }

    @Override
    public void addRows() {
        String root = PathUtils.getSoftRootPath(mContext, PreferenceHelper.getInstance(mContext).getString("serialNo"));
        addRow(R.string.software_data_path, root, null);
        addRow(R.string.software_data_size, AppUtils.formatFileSize(sizeOf(new File(root))), null);
    }

    /** The bytes of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
