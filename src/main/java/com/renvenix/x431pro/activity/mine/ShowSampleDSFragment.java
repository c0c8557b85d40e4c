package com.renvenix.x431pro.activity.mine;

import android.content.Intent;

import com.renvenix.x431pro.activity.data.ModifySimpleDSActivity;

import app.util2.DataStreamCache.SampleFileInfo;

/**
 * The saved sample data streams; a tap opens the sample to change its standard ranges.
 */
public class ShowSampleDSFragment extends SampleDSListFragment {
    @Override
    public void onSampleClick(SampleFileInfo sample) {
        Intent intent = new Intent(mContext, ModifySimpleDSActivity.class);
        intent.putExtra(ModifySampleDSFragmentForSetting.EXTRA_SAMPLE_NAME, sample.getFilename());
        startActivity(intent);
    }
}
