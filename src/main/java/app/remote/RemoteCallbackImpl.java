/*
 * Accepts diagnostic status and remote data and routes them. Status and any data not claimed as a
 * command go to DiagnoseBusiness. JSON messages of type special_cmd or remote_message go to
 * RemoteMessageDispatcher.
 */
package app.remote;

import android.content.Context;

import com.renvenix.diagnosemodule.DiagnoseBusiness;

import app.core.remote.RemoteMessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCallbackImpl implements RemoteCallback {
	public Context context = null;

	public RemoteCallbackImpl(Context context) {
		this.context = context;
	}

	@Override
	public void onDiagStatus(int status) {
		DiagnoseBusiness  mDiagnoseBusiness = DiagnoseBusiness.getInstance(context);
		mDiagnoseBusiness.sendRemoteDiagStatus(status);
	}

	@Override
	public void onRemoteData(String data) {
		routeMessage(data);
	}
	/**
	 * A parse error or a missing field in either check falls through to the UI path, so malformed
	 * input is still forwarded as UI data. The data must be non-null.
	 */
	public void routeMessage(String data) {

		// The substring test avoids parsing most messages. A special_cmd message also needs a
		// "cmd" field, and the dispatcher gets the re-serialized JSON, while remote_message
		// forwards the original text.
		if (data.contains("special_cmd")) {
			try {
				JSONObject json = new JSONObject(data);
				String type = json.getString("type");
				String cmd = json.getString("cmd");
				if (type.equalsIgnoreCase("special_cmd")) {
					RemoteMessageDispatcher.getInstance().dispatch(json.toString());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			String type = new JSONObject(data).getString("type");
			if (type.equalsIgnoreCase("remote_message")) {
				RemoteMessageDispatcher.getInstance().dispatch(data);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// UI Data
		DiagnoseBusiness  mDiagnoseBusiness = DiagnoseBusiness.getInstance(context);
		mDiagnoseBusiness.sendUIDataRemote(data);
	}

}
