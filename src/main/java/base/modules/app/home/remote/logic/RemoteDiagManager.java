package base.modules.app.home.remote.logic;

import android.os.Bundle;
import app.util2.soft.SoftItem;

/*GEN*/
public class RemoteDiagManager {
    private static RemoteDiagManager instance;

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
}
