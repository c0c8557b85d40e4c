/*
 * Base activity for screens that load data through the shared HttpRequestManager, acting as its
 * own OnDataListener. It shows a toast for certain failure codes and applies the theme, with
 * custom font wrapping when configured. On back it pops an open fragment before default handling.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.config.ThemeColors;
import app.util2.ActivityUtils;
import app.util2.ClientConfig;
import core.net.async.HttpRequestManager;
import core.net.async.OnDataListener;
import core.net.exception.RequestException;
import core.util.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NetworkCallbackActivity extends Activity implements OnDataListener {
    public HttpRequestManager presenter;
    public Context context;
    public final String tag = NetworkCallbackActivity.class.getSimpleName();

    @Override
    public void onFailure(int slot, int errorCode, Object result) {
        // Code -400 shows the unavailable toast, -200 and -999 show the network error toast, and
        // any other code shows nothing.
        if (errorCode == -400) {
            ToastUtils.show(context, R.string.common_network_unavailable);
        } else if (errorCode == -200) {
            ToastUtils.show(context, R.string.common_network_error);
        } else if (errorCode == -999) {
            ToastUtils.show(context, R.string.common_network_error);
        }
    }

    @Override
    public void onSuccess(int slot, Object response) {
    }

    /**
     * By default this produces null and onSuccess ignores responses, so subclasses override both
     * to use loaded data.
     */
    @Override
    public Object doInBackground(int slot) throws RequestException {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first so the request manager lookup and later failure toasts use this activity.
        context = this;
        ThemeColors.applyTheme(this);
        ActivityUtils.initScreen(this);
        super.onCreate(savedInstanceState);
        presenter = HttpRequestManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ClientConfig.isCustomFontTheme(newBase) ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs onCreate to have run, since presenter is only assigned there; this activity is passed
     * as the listener for the slot.
     */
    public void loadData(int slot) {
        presenter.request(slot, this);
    }
}
