package base.modules.app.home.remote.logic;

import android.content.Context;
import android.os.Bundle;
import app.util2.soft.SoftItem;

/*GEN*/
public class RemoteDiagManager {
    private static RemoteDiagManager instance;
    public int remoteType;
    public int state;

    public static class RequestSuccessListener {
    }

    public static synchronized RemoteDiagManager getInstance() {
        if (instance == null) {
            instance = new RemoteDiagManager();
        }
        return instance;
    }

    /*FILL*/ public void openRemoteTech() {
        // remoteManager.openRemoteTech();
    }

    /*FILL*/ public void requestRemoteHelp() {
        // remoteManager.requestRemoteHelp();
    }

    /*FILL*/ public void startRemoteDiagnose(SoftItem arg0, Bundle arg1, String arg2) {
        // remoteManager.startRemoteDiagnose(softItem, bundle, serialNo);
    }

    public int getRemoteType() {
        return remoteType;
    }

    /*FILL*/ public void getWebRemoteUrl(Context arg0) {
        // url = RemoteDiagManager.getInstance().getWebRemoteUrl(context);
    }

    /*FILL*/ public void handleWebResult(String arg0) {
        // RemoteDiagManager.getInstance().handleWebResult(data);
    }

    /*FILL*/ public void openReport(Context arg0, int arg1, String arg2) {
        // RemoteDiagManager.getInstance().openReport(context,
    }

    /*FILL*/ public void prepare(RequestSuccessListener arg0) {
        // remoteManager.prepare(new RemoteDiagManager.RequestSuccessListener() {
    }

    /*FILL*/ public void refresh() {
        // RemoteDiagManager.getInstance().refresh();
    }

    public void setState(int state) {
        this.state = state;
    }
}
