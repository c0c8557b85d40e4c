package com.renvenix.x431pro.activity.eed;

import com.renvenix.x431pro.activity.BaseWebActivity;

/** Web pages of the training courses ("title", "bundle_key_url"); the course pages add their own title menu. */
public class EedCommonWebActivity extends BaseWebActivity {
}
