/*
 * Picks one screen to show from the launching intent's extras and hosts it in a single fragment
 * container. onCreate checks the extras keys in a fixed order and the first match wins, except
 * "is_move_to_back", which only sends the task to the back and lets the checks go on. The
 * "systemJson" and "msvin" branches first build a diagnose report and write its PDF on an io
 * thread, and add the report fragment on the main thread only once that step emits. Fragments
 * register listeners through setKeyDownListener and setResultListener, and key presses and
 * activity results then reach those listeners first.
 */
package com.renvenix.x431pro.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BmsCheckResultFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragmentForHtt;
import com.renvenix.x431pro.activity.diagnose.fragment.ShareSampleDSFragmentInDiag;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeCompareSelectFragment;

import core.util.ToastUtils;
import app.core.vehicle.info.VehicleInfo2;
import app.diag.session.DiagReportUtils;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;
import app.adas.model.DiagnoseReport;
import app.diagnose.session.DiagnoseSession;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.vin.MultiSysVinUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportShowBaseActivity extends BaseActivity implements FragmentKeyHost,ActivityResultHost{
    /**
     * The fragment most recently added by onCreate. It stays null for the two name-based branches,
     * for no match, and until a PDF step has emitted.
     */
    public BaseFragment reportFragment;
    /**
     * Set by a hosted fragment; while null, every key goes straight to the base activity.
     */
    public KeyDownListener keyListener=null;
    /**
     * While set, it receives every activity result in place of the base class.
     */
    public ActivityResultListener resultHandler=null;
    
    @Override
    public boolean isBackToLastPage() {
        return true;
    }
    
    
    @Override
    public void setResultListener(ActivityResultListener reultLsnr) {
        this.resultHandler=reultLsnr;
    }
    @Override
    public void setKeyDownListener(KeyDownListener keyListener) {
        this.keyListener=keyListener;
    }
    
   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener and the base handler are exclusive: once a fragment registers,
        // super.onActivityResult is not called for any result.
        if (resultHandler!=null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main_remotediag);
    	// With no extras nothing is added, and the container stays empty.
    	Bundle bundle = getIntent().getExtras();
    	if (bundle != null) {
    		if (bundle.containsKey("is_move_to_back")) {
    			moveTaskToBack(true);
    		}
    		// Compare mode hands the whole bundle to the fragment through setBundle rather than
    		// setArguments.
    		if (bundle.containsKey("compare_flag")) {
    			reportFragment = new SystemStatusCodeCompareSelectFragment();
    			((SystemStatusCodeCompareSelectFragment) reportFragment).setBundle(bundle);
    			getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, reportFragment, "ReportShow").commit();
    			return;
    		}
    		if (bundle.containsKey("common_url")) {
    			// The URL is copied under "urlkey" so that the fragment named by "fragmentName"
    			// finds it under that key.
    			bundle.putString("urlkey", bundle.getString("common_url"));
    			replaceFragmentWithBackStack(bundle.getString("fragmentName"), bundle, false);
    			
    			// When GDApplication.isPadxPro() is true the header stays with an empty title;
    			// otherwise the header is hidden.
    			if (GDApplication.isPadxPro()) {
    				setTitleText("");
    			} else {
    				setHeadVisibility(View.GONE);
    			}
    			return;
    		}else if (bundle.containsKey("systemJson")) {
    			// The vehicle info is rebuilt from the "reportJson" and "inputjson" extras. Its
    			// remote report name becomes the PDF file name: for example "R1" gives the
    			// directory from PathUtils.getDirectory(1) followed by "/R1.pdf".
    			VehicleInfo2 diagService = new VehicleInfo2()
    			.getWebTechDiagCarInfo(bundle
    					.getString("reportJson"),bundle.getString("inputjson"));
    			DiagnoseReport diagReportInfo =DiagReportUtils.buildReport(context, null,
    					null, 1, diagService);
    			String name =  diagService.getRemote_report_name();
    			diagReportInfo.setPdfFileName(PathUtils.getDirectory(1)+"/"+name+".pdf");
    			// The systems and their fault codes come from the "systemJson" extra through
    			// parseSystemStatusList.
    			diagReportInfo.setSystemStateBeanList(parseSystemStatusList(bundle.getString("systemJson")));
    			diagReportInfo.setWebRemote(true);
    			// createPdf runs on Schedulers.io(). Results are observed on the main thread
    			// because onNext and onError touch the fragment manager and show a toast.
    			Observable<Boolean> als = DiagReportUtils.createPdf(context,diagReportInfo);
    			Observer<Boolean> obr = new Observer<Boolean>() {

    				@Override
    				public void onSubscribe(Disposable d) {
    				}

    				@Override
    				public void onNext(Boolean value) {
    					// The report screen is added as soon as the PDF step emits, whatever
    					// Boolean it carries.
    					reportFragment = new ReportShowFragment();
    					getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier,reportFragment,"ReportShow").commit();
    				}

    				@Override
    				public void onError(Throwable e) {
    					e.printStackTrace();
    					// On failure no fragment is added, and the user sees only the toast.
    					ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);

    				}

    				@Override
    				public void onComplete() {
    				}
    			};
    			als.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    			.subscribe(obr);
    			return;
    		} else if (bundle.containsKey("fromSampleDS")) {
    			reportFragment = new ShareSampleDSFragmentInDiag();
    			reportFragment.setArguments(bundle);
    			getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, reportFragment, "SampleDS").commit();
    			return;
    		}
    		else if(bundle.containsKey("CheckDataForEP")){
    			// AppUtils.isHttVersion decides which emission result screen is used; both get the
    			// same bundle as arguments.
    			if(AppUtils.isHttVersion(context)){
                	reportFragment =new EmissionCheckResultFragmentForHtt();
                }else{
                	reportFragment = new EmissionCheckResultFragment();
                }
                reportFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.layout_fragment_contanier, reportFragment, "ReportShow").commit();
    			return;
    		}else if( bundle.containsKey("common_fragment")){
    			// The fragment class name is taken from the "common_fragment" extra itself.
    			replaceFragmentWithBackStack(bundle.getString("common_fragment"), bundle, false);
    			return;
    		}else if( bundle.containsKey("report_new")){
                // Unlike the PDF branches, "report_new" adds the report screen at once, without
                // building a report.
                reportFragment = new ReportShowFragment();
                getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, reportFragment, "ReportShow").commit();
                return;
            }else if( bundle.containsKey("is_batteryReport")){
            	reportFragment = new BmsCheckResultFragment();
            	reportFragment.setArguments(bundle);
            	getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, reportFragment, "batteryReport").commit();
            	return;
			}else if (bundle.containsKey("msvin")) {
				// Reuses the current diagnose session's service. If there is none, the method
				// returns and the container stays empty.
				VehicleInfo2 diagService = DiagnoseSession.getInstance().getOrCreateDiagService();
				if(diagService == null){
					return;
				}
				// MultiSysVinUtil builds the VIN report from the session service and the extras.
				// The same PDF-then-show path as the "systemJson" branch follows.
				DiagnoseReport diagReportInfo = MultiSysVinUtil.createVinReport(context, diagService, bundle);
				Observable<Boolean> als = DiagReportUtils.createPdf(context,diagReportInfo);
				Observer<Boolean> obr = new Observer<Boolean>() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Boolean value) {
						reportFragment = new ReportShowFragment();
						getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier,reportFragment,"ReportShow").commit();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);

					}

					@Override
					public void onComplete() {
					}
				};
				als.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(obr);
				return;
			}
    	}
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered listener gets the key first. The base activity handles it only when no
        // listener is set or the listener returns false.
        if (keyListener!=null?keyListener.onKeyDown(keyCode, event):false) {
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Converts a JSON array of systems into status beans. Each element needs "system" and a "dtcs"
     * array, and each item of that array needs "id", "code", "fault_description", "status" and
     * "help"; "code" becomes the title and "fault_description" the context. For example
     * [{"system":"ABS","dtcs":[{"id":"1","code":"C0035",...}]}] yields one bean holding one fault
     * code.
     */
    public final ArrayList<BasicSystemStatusBean> parseSystemStatusList(String json) {
    	ArrayList<BasicSystemStatusBean> systemStateBeanList = new ArrayList<BasicSystemStatusBean>();
		try {
			JSONArray systemJson = new JSONArray(json);
			for (int i = 0; i < systemJson.length(); i++) {
				JSONObject pro = systemJson.getJSONObject(i);
				BasicSystemStatusBean data = new BasicSystemStatusBean();
				data.setSystemName(pro.getString("system"));
				JSONArray codeJson = pro.getJSONArray("dtcs");
				ArrayList<BasicFaultCodeBean> faults = new ArrayList<BasicFaultCodeBean>();
				for (int j = 0; j < codeJson.length(); j++) {
					JSONObject obj = codeJson.getJSONObject(j);
					BasicFaultCodeBean fault = new BasicFaultCodeBean();
					fault.setId(obj.getString("id"));
					fault.setTitle(obj.getString("code"));
					fault.setContext(obj.getString("fault_description"));
					fault.setStatus(obj.getString("status"));
					fault.setHelp(obj.getString("help"));
					faults.add(fault);
					// The list is attached inside the inner loop, so setSystemFaultCodeBean is not
					// called for a system whose "dtcs" array is empty.
					data.setSystemFaultCodeBean(faults);
				}
				systemStateBeanList.add(data);
			}
		} catch (JSONException e) {
			// A missing key or bad value stops all parsing. Systems completed before the error are
			// still returned, and an unparseable string returns an empty list.
			e.printStackTrace();
		}
		// The returned list is never null.
		return systemStateBeanList;
	}

	@Override
    public void onTimeUpdate(long millisUntilFinished) {
    }
    
}
