package com.renvenix.x431pro.activity.help;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;

import app.help.LocalPdfOpener;
import core.kit.pro.activity.help.HelpConstants;

/** The frequently asked questions tab: the product's FAQ manual, bundled or downloaded. */
public class FAQHelpFragment extends MutiPdfViewFragment {
    @Override
    public String getPdfPath() {
        String path = LocalPdfOpener.findBuiltinPdfPath(getActivity(), HelpConstants.FAQ_MANUAL);
        return TextUtils.isEmpty(path) ? LocalPdfOpener.findLocalPdfPath(getActivity(), HelpConstants.FAQ_MANUAL) : path;
    }
}
