package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431.diag.R;

import java.io.File;

import app.util.FileUtil;
import app.util2.DataStreamCache;
import app.util2.DataStreamCache.SampleFileInfo;
import core.util.ToastUtils;

/**
 * The saved sample data streams; a tap shares the sample with other users by uploading a copy of
 * it (the copy is removed once the server has it).
 */
public class ShareSampleDSFragment extends SampleDSListFragment {
    @Override
    public void onSampleClick(SampleFileInfo sample) {
        File source = sampleFile(sample);
        File copy = new File(DataStreamCache.TMP_DIR + source.getName());
        if (!FileUtil.copyFile(source, copy)) {
            ToastUtils.show(mContext, R.string.report_file_unexists);
            return;
        }
        DataStreamCache.uploadSampleFile(copy.getPath());
        ToastUtils.show(mContext, R.string.sample_ds_shared);
    }
}
