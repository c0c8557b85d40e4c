package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

public class OnlineHelpUrlFragment extends NormalWebFragment {
}
