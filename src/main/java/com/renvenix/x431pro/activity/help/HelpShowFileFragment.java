package com.renvenix.x431pro.activity.help;

import android.os.Bundle;

import com.renvenix.x431pro.activity.NormalWebFragment;

import core.kit.pro.activity.help.HelpConstants;

/** One help file of the app's assets: the folder (HelpConstants.KEY_FILE) and the file's name (KEY_FILE_NAME). */
public class HelpShowFileFragment extends NormalWebFragment {
    @Override
    public String getUrl() {
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        return "file:///android_asset/" + args.getString(HelpConstants.KEY_FILE) + "/" + args.getString(HelpConstants.KEY_FILE_NAME);
    }
}
