package app.remote;

import android.os.Bundle;

/*GEN*/
public class DiagBundleManager {
    private static DiagBundleManager instance;
    public static boolean remoteEdition;
    public boolean active;
    public Bundle arguments;
    public Bundle bundle;
    public boolean changed;
    public boolean diagnoseReady;
    public boolean finished;
    public boolean flag;

    public static synchronized DiagBundleManager getInstance() {
        if (instance == null) {
            instance = new DiagBundleManager();
        }
        return instance;
    }

    /*FILL*/ public void clear() {
        // DiagBundleManager.getInstance().clear(); | DiagBundleManager.getInstance().clear();
    }

    /*FILL*/ public void commit() {
        // DiagBundleManager.getInstance().commit();
    }

    /*FILL*/ public void notifyBundleReady() {
        // DiagBundleManager.getInstance().notifyBundleReady();
    }

    /*FILL*/ public void putBundle(Bundle arg0) {
        // DiagBundleManager.getInstance().putBundle(args);
    }

    /*FILL*/ public void reset() {
        // DiagBundleManager.getInstance().reset(); | DiagBundleManager.getInstance().reset();
    }

    /*FILL*/ public void sendBundle() {
        // DiagBundleManager.getInstance().sendBundle();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setDiagnoseReady(boolean diagnoseReady) {
        this.diagnoseReady = diagnoseReady;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
