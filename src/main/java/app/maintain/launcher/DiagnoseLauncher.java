package app.maintain.launcher;

import android.os.Bundle;
import com.renvenix.im.fragment.WebRemoteFragment;

/*GEN*/
public class DiagnoseLauncher {
    private static DiagnoseLauncher instance;
    public String serialNo;
    public Bundle sessionBundle;
    public boolean active;
    public WebRemoteFragment callback;

    // TYPE? getSerialNo  ['DiagnoseSession.getInstance().enterDiagModule(DiagnoseLauncher.getInstance().getSerialNo(), DiagnoseSession.autoDiagnoseFragmentName, 30);', 'DiagnoseSession.getInstance().startDiagnoseWithPlate(DiagnoseLauncher.getInstance().getSerialNo(),DiagnoseConstants.LICENSEPLATE, 30, new ProgressCallback() {']

    public static synchronized DiagnoseLauncher getInstance() {
        if (instance == null) {
            instance = new DiagnoseLauncher();
        }
        return instance;
    }

    /*FILL*/ public void connectRemote() {
        // DiagnoseLauncher.getInstance().connectRemote(); | DiagnoseLauncher.getInstance().connectRemote();
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Bundle getSessionBundle() {
        return sessionBundle;
    }

    /*FILL*/ public void launch(Bundle arg0) {
        // DiagnoseLauncher.getInstance().launch(bundle); | DiagnoseLauncher.getInstance().launch(bundle);
    }

    /*FILL*/ public void reset() {
        // DiagnoseLauncher.getInstance().reset(); | DiagnoseLauncher.getInstance().reset();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCallback(WebRemoteFragment callback) {
        this.callback = callback;
    }

    /*FILL*/ public void startSession() {
        // DiagnoseLauncher.getInstance().startSession();
    }
}
