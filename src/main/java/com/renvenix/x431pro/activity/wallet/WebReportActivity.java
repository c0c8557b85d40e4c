package com.renvenix.x431pro.activity.wallet;

import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportActivity;

/**
 * Shows a web report (e.g. a complex report) at the intent's "urlkey" under its "title".
 */
public class WebReportActivity extends WebRemoteDiagReportActivity {
}
