package com.renvenix.x431pro.activity.mine;

/** The report pages in report picture mode, where reports are kept as pictures beside the PDFs. */
public class ReportPicPagersFragment extends ReportPagersFragment {
}
