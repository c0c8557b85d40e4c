package com.renvenix.x431pro.activity.pdf.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

/** A help PDF shown through an online document viewer; the address is the argument "bundle_key_url". */
public class MutiPdfViewWebFragment extends NormalWebFragment {
}
