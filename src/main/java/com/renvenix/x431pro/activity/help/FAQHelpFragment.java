package com.renvenix.x431pro.activity.help;

import com.renvenix.x431pro.activity.NormalWebFragment;

public class FAQHelpFragment extends NormalWebFragment {
}
