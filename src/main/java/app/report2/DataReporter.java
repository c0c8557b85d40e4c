/*
 * Holds public job-queue manager references and declares no methods, so any job scheduling through
 * them happens wherever these fields are read.
 */
package app.report2;

import android.util.Log;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSoftEnterBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSystemInfo;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.account.AccountHelper;
import core.base.ActivityStack;
import app.core.common.prefs.PreferenceHelper;
import app.diagnose.bind.DataFetcher;
import app.framework.pro.module.user.service.SubUserService;

/**
 * 诊断中需要上报的数据
 */

public class DataReporter {

    /**
     * Not initialized here, so it stays null until some caller assigns it.
     */
    public com.birbit.android.jobqueue.JobManager jobManager;
    /**
     * A second, separate field of the same type, also null by default and never tied to the first
     * here.
     */
    public com.birbit.android.jobqueue.JobManager unusedPlaceholderNeverDeclared;
}
