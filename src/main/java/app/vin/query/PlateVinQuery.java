/*
 * Looks up the VIN registered for a licence plate, shows a blocking progress dialog, and reports
 * the outcome to a QueryCallback. queryVin records the plate and listener, arms an 8-second
 * timeout message, and calls request with queryCode. doInBackground answers that code with the
 * lookup, and onSuccess or onFailure handle the result. A result that arrives first cancels the
 * pending timeout, while one arriving after the timeout fired is ignored through timedOut. A found
 * VIN is saved with its plate and is then either returned directly or used to start a full
 * diagnosis.
 */
package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.api.QueryCallback;
import app.api.ResultCallback;
import app.diagnose.session.DiagnoseSession;
import app.maintain.station.VehicleInfo2;
import app.ui.dialog.LoadingDialog2;
import app.ui.listener.DataCallback;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import core.net.exception.RequestException;
import app.log.Logger;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.maintain.data.DataLoader;

public class PlateVinQuery extends ResultCallback{
	public LoadingDialog2 dialog;
	/**
	 * Request code shared by request, doInBackground, onSuccess and onFailure; callbacks carrying
	 * any other code are ignored.
	 */
	public final int queryCode = 10029;
	public String plate;
	public String vin = "";
	
	/**
	 * Value of the timeout message's what field; it is used both to post the message and to cancel
	 * it with removeMessages.
	 */
	public final int timeoutMessageId = 0x2100;
	public final int timeoutMillis = 8000;
	/**
	 * Set when the timeout fires and reset by each queryVin call, so every new query starts
	 * unexpired.
	 */
	public boolean timedOut = false;
	/**
	 * When true, onSuccess hands the plate and VIN bundle straight to the listener instead of
	 * starting a diagnosis.
	 */
	public boolean directReturn = false;
	/**
	 * Derived in queryVin (1 for diagnosis type 20, otherwise 2) and passed on to
	 * startDiagnoseFull.
	 */
	public int queryType = 0;
	
	public Handler timeoutHandler= new Handler(){
        public void handleMessage(Message msg) {
        	// On timeout the dialog closes and the listener gets error -1. The flag then makes any
        	// later success or failure return early.
        	if (msg.what == timeoutMessageId) {
        		Logger.info("XEE","车牌查询VIN超时");
        		timedOut = true;
        		if (dialog!=null) {
					dialog.dismiss();
				}
        		listener.onError(-1);
			}
        };
   };
	
	public PlateVinQuery(Context context) {
		super(context);
	}
	
	public Object doInBackground(int requestCode) throws RequestException {
	    if (queryCode == requestCode) {
	        // An empty or null plate returns null without any lookup.
	        return TextUtils.isEmpty(plate) ? null : new DataLoader(context).queryVinByPlate(plate);
	    }
        return null;
	}
	
	public void startTimeout() {
		Message msg = new Message();
		msg.what = timeoutMessageId;
		timeoutHandler.sendMessageDelayed(msg, timeoutMillis);
	}
	
	public void queryVin(String plate, int queryType,QueryCallback listener) {
		DiagnoseSession.getInstance();
		// 诊断类型为20时查询类型为1，否则为2
		this.queryType = queryType == 20 ? 1 : 2;
		this.plate = plate;
		this.listener = listener;
    	this.timedOut = false;

		// Only domestic builds run the query. Otherwise, and also when no network is available,
		// the listener gets error -1 at once and no dialog or timeout is started.
		if (AppUtils.isDomesticVersion()){
			if (NetworkUtils.isNetworkAvailable(context)) {
				// The timeout is armed before the request, so a stalled lookup still ends after
				// timeoutMillis.
				startTimeout();
				// A dialog left over from an earlier query is closed before it is replaced.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new LoadingDialog2(context, false,
						context.getResources().getString(com.renvenix.x431.diag.R.string.common_title_tips),
						context.getString(com.renvenix.x431.diag.R.string.identify_now), false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				request(queryCode, true);
			} else {
				listener.onError(-1);
			}
		}else{
			Logger.d("XEE","海外项目不查询车牌对应的VIN码");
			this.listener.onError(-1);
		}
	}
	
	public void queryVinDirect(String plate,boolean directReturt,QueryCallback listener) {
		queryVin(plate, 0,listener);
		// This flag is set after queryVin has already sent the request; onSuccess reads it only
		// when the result arrives.
		this.directReturn = directReturt;
	}
	
	/**
	 * 保存车牌对应的VIN信息
	 * **/
	public final void saveVehicleInfo(){
		VehicleInfo2 vehicleInfo = new VehicleInfo2();
		vehicleInfo.setVin(vin);
		vehicleInfo.setPlate(plate);
		EngineDatabase.getInstance(context).save(vehicleInfo);
	}


	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		if (requestCode == queryCode) {
			if (timedOut) {
				return;
			}
			if (dialog!=null) {
				dialog.dismiss();
			}
			// Cancels the pending timeout so it can't report a second error after this one.
			timeoutHandler.removeMessages(timeoutMessageId);
			listener.onError(-1);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if (requestCode == queryCode) {
			if (timedOut) {
				return;
			}
			if (dialog!=null) {
				dialog.dismiss();
			}
			timeoutHandler.removeMessages(timeoutMessageId);
			vin = (String) result;
			Logger.info("XEE","查询车牌:" + plate + "对应的vin:" + vin);
			// An empty VIN counts as an error, and nothing is saved.
			if (StringUtils.isEmpty(vin)) {
				listener.onError(-1);
			}else {
				saveVehicleInfo();
				Bundle bundle = new Bundle();
				bundle.putString("plate", plate);
				bundle.putString("vin", vin);
				if (directReturn) {
					listener.onResult(bundle);
				} else {
					// Otherwise the full diagnosis starts with the VIN and plate, and the plate is
					// added to its result bundle before that bundle reaches the listener.
					DiagnoseSession.getInstance().startDiagnoseFull(context, vin, plate,true,queryType,new DataCallback() {
						
						@Override
						public void onData(Bundle data) {
							data.putString("plate", plate);
							listener.onResult(data);
						}

						@Override
						public void onFailed() {
							listener.onError(-1);
						}
					});
				}
			}
		}
	}
}
