/*
 * Drives the sign-in flow that opens the digital service screen. bindFragment shows a loading
 * dialog, then either starts a browser or web login through Auth0 when no credentials manager
 * exists, or asks the existing one for credentials with three service scopes. A successful login
 * stores the credentials and falls through to loadServiceRecords. That call saves the access token
 * to preferences and launches DigitalerServiceActivity. Callbacks do nothing once the fragment is
 * detached, and they post UI work to a main-thread handler. session and fragment are shared state:
 * fragment must be bound before any flow method runs, and a null session forces a fresh login.
 */
package app.util2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.api.ResultCallback;
import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.digitalerservice.DigitalerServiceActivity;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;

public class MaintenancePresenter extends ResultCallback {
    /**
     * Process-wide instance created lazily by getInstance with the application context.
     */
    public static MaintenancePresenter instance;
    /**
     * Main-looper handler so dialog and toast calls made from auth callbacks run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created only by buildAuthClient. It is set back to null on login failure or cancelRequest,
     * which makes the next bindFragment log in again.
     */
    public CredentialsManager session;
    /**
     * Assigned by bindFragment. Every callback dereferences it for isAdded, getActivity and
     * getString.
     */
    public Fragment fragment;

    public MaintenancePresenter(Context context) {
        super(context);
    }

    public static MaintenancePresenter getInstance() {
        if (instance == null) {
            synchronized (MaintenancePresenter.class) {
                if (instance == null) {
                    instance = new MaintenancePresenter(GDApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * True when a standard or enhanced device, or a Europro5 build, uses the primary language.
     * Also true when a service, enhanced or link device, or the link app build named in
     * preferences, uses the link-app language.
     */
    public static boolean isDigitalerLinkSupported(Context context) {
        if (ClientConfig.isStandardDevice(context) || ClientConfig.isEnhancedDevice(context) || GDApplication.isEuropro5()) {
            if (LanguageConstants.PRIMARY_LANGUAGE.equalsIgnoreCase(LanguageUtil.getLanguage())) {
                return true;
            }
        }

        final String apkSoftName = PreferenceHelper.getInstance(context).get("apk_soft_name");
        if ((ClientConfig.isServiceDevice(context) || ClientConfig.isEnhancedDevice(context) || ClientConfig.isLinkDevice(context)
                || "X431_EUROPRO5_LINK_APP".equals(apkSoftName)) && LanguageConstants.LINK_APP_LANGUAGE.equalsIgnoreCase(LanguageUtil.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * Same as isDigitalerLinkSupported except the primary-language branch accepts only service and
     * enhanced devices.
     */
    public static boolean isDigitalerLinkAuthorized(Context context) {
        if (ClientConfig.isServiceDevice(context) || ClientConfig.isEnhancedDevice(context)) {
            if (LanguageConstants.PRIMARY_LANGUAGE.equalsIgnoreCase(LanguageUtil.getLanguage())) {
                return true;
            }
        }

        final String apkSoftName = PreferenceHelper.getInstance(context).get("apk_soft_name");
        if ((ClientConfig.isServiceDevice(context) || ClientConfig.isEnhancedDevice(context) || ClientConfig.isLinkDevice(context)
                || "X431_EUROPRO5_LINK_APP".equals(apkSoftName)) && LanguageConstants.LINK_APP_LANGUAGE.equalsIgnoreCase(LanguageUtil.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * Requests credentials with the same three scopes used at login, with a minimum remaining
     * lifetime of 50. Requires session to be non-null.
     */
    public final void loadServiceRecords() {
        session.getCredentials("create:service-record create:service-record-history-request get:vehicle-operations",
                50, new BaseCallback<Credentials, CredentialsManagerException>() {
                    @Override
                    public void onFailure(final CredentialsManagerException error) {
                        if (!fragment.isAdded()) return;
                        // Clears stored credentials and drops session, so the next bindFragment
                        // goes back through startAuthLogin.
                        cancelRequest();
                        Logger.d("MaintainancePersenter", error.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissLoading(fragment.getActivity(), "MaintainancePersenter");
                                ToastUtils.show(fragment.getActivity(), error.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Credentials profile) {
                        if (!fragment.isAdded()) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissLoading(fragment.getActivity(), "MaintainancePersenter");
                            }
                        });
                        // The token is stored under "OeAccessToken", where getAccessToken reads
                        // it. This call and the activity launch run directly in the callback, not
                        // through handler.
                        saveAccessToken(profile.getAccessToken());
                        startDigitalerActivity();
                    }
                });
    }

    /**
     * No-op when no session exists. Otherwise removes saved credentials before forgetting the
     * manager.
     */
    public void cancelRequest() {
        if (session != null) {
            session.clearCredentials();
            session = null;
        }
    }

    public String getAccessToken() {
        // Returns "" until saveAccessToken has run.
        return PreferenceHelper.getInstance(context).getOrDefault("OeAccessToken", "");
    }

    /**
     * Has the side effect of replacing session with a new manager that persists to shared
     * preferences. Logging follows debug mode.
     */
    public final Auth0 buildAuthClient() {
        Auth0 apiAuth0 = new Auth0(
                GDApplication.getAppContext().getString(R.string.com_auth0_client_id),
                GDApplication.getAppContext().getString(R.string.com_auth0_domain));
        apiAuth0.setLoggingEnabled(GDApplication.isDebugMode());
        apiAuth0.setOIDCConformant(true);
        AuthenticationAPIClient authClient = new AuthenticationAPIClient(apiAuth0);
        SharedPreferencesStorage sessionStore = new SharedPreferencesStorage(GDApplication.getAppContext());
        session = new CredentialsManager(authClient, sessionStore);
        return apiAuth0;
    }

    public void startAuthLogin() {
        // useBrowser is true only on service devices. The redirect URI comes from the bound
        // fragment's resources.
        WebAuthProvider.login(buildAuthClient())
                .withRedirectUri(fragment.getString(R.string.com_auth0_redirect_uri))
                .withScope("create:service-record create:service-record-history-request get:vehicle-operations").withResponseType(5)
                .useBrowser(ClientConfig.isServiceDevice(context))
                .start(fragment.getActivity(), new AuthCallback() {

                    @Override
                    public void onSuccess(final Credentials result) {
                        if (!fragment.isAdded()) return;
                        // Storing the result here lets loadServiceRecords, called from the posted
                        // runnable, read it back.
                        session.saveCredentials(result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissLoading(fragment.getActivity(), "MaintainancePersenter");
                                // A missing token or scope shows a server-error dialog, and
                                // records are not loaded.
                                if (result == null || result.getAccessToken() == null || result.getScope() == null) {
                                    new MessageDialog(fragment.getActivity())
                                            .showText(fragment
                                                            .getString(R.string.dialog_title_default),
                                                    fragment
                                                            .getString(R.string.server_error));
                                    return;
                                }
                                loadServiceRecords();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final AuthenticationException error) {
                        // Cleared before the isAdded check, so even a detached fragment leaves the
                        // presenter ready to retry login.
                        session = null;
                        Logger.d("MaintainancePersenter", error.getMessage());
                        if (!fragment.isAdded()) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(fragment.getActivity(), error.getMessage());
                                DialogUtils.dismissLoading(fragment.getActivity(), "MaintainancePersenter");
                            }
                        });
                    }
                });
    }

    public void saveAccessToken(String tValue) {
        PreferenceHelper.getInstance(context).put("OeAccessToken", tValue);
    }

    public void bindFragment(Fragment fragment) {
        // Must be assigned before either flow starts, because both read fragment immediately and
        // in their callbacks.
        this.fragment = fragment;
        DialogUtils.showLoading(fragment.getActivity(), "MaintainancePersenter");
        if (session == null) {
            startAuthLogin();
        } else {
            loadServiceRecords();
        }
    }

    public final void startDigitalerActivity() {
        // Launched from the fragment's activity, so that activity must still exist when
        // loadServiceRecords succeeds.
        Intent intent = new Intent(fragment.getActivity(), DigitalerServiceActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
