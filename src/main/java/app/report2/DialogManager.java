package app.report2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import app.home.item.SpeechDialog;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * Keeps the app-wide dialogs by id (-2 is the voice command dialog). A dialog is made on the
 * screen in front (the one created or resumed last) when it is created, and dropped when that
 * screen goes away. GDApplication registers it at the app's start.
 */
public class DialogManager implements Application.ActivityLifecycleCallbacks {
    public static DialogManager instance;
    public final SparseArray<SpeechDialog> dialogs = new SparseArray<>();
    public final SparseArray<Activity> owners = new SparseArray<>();
    public Activity current;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
            if (GDApplication.getAppContext() instanceof Application) {
                ((Application) GDApplication.getAppContext()).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    /**
     * Creates the dialog with the id on the screen in front; null when no screen is in front.
     */
    public SpeechDialog createDialog(int id) {
        if (current == null) {
            return null;
        }
        SpeechDialog dialog = new SpeechDialog(current);
        dialogs.put(id, dialog);
        owners.put(id, current);
        return dialog;
    }

    public SpeechDialog getDialog(int id) {
        return dialogs.get(id);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current == activity) {
            current = null;
        }
        for (int i = owners.size() - 1; i >= 0; i--) {
            if (owners.valueAt(i) == activity) {
                dialogs.remove(owners.keyAt(i));
                owners.removeAt(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
