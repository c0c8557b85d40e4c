/*
 * Runs the remote-diagnostics screen: a switch that asks for a remote host address and then hands
 * the connection to DiagnoseLauncher, a countdown shown while a session is open, unread-message
 * badges and buttons that move to the friend or message screens. Tapping the switch calls
 * setRemoteEnabled and then onSwitchToggled, which calls connectRemoteHost, racing a 15000 ms
 * handler watchdog against the address request. The static fields isLocalMode, softPackageId,
 * carName and remoteTimer outlive any one fragment instance, so a newly created view restores the
 * switch, countdown and vehicle name from them. Views exist only after onCreateFragmentView, and
 * onActivityCreated then binds the timer and registers listeners that onDestroyView partly
 * removes.
 */
package com.renvenix.im.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.api.QueryCallback;
import app.core.ChatManager;
import app.service.ActiveLibrary;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.listener.ProgressCallback;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.config.DeviceConfig;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.util2.StringUtils;
import app.core.listener.ChatListener;
import shared.core.im.listener.MessageCountListener;
import base.modules.app.home.remote.logic.RemoteDiagManager;
import app.core.pro.feature.account.model.UserInfo;
import app.maintain.launcher.DiagnoseLauncher;
import shared.core.app.logic.remote.client.RemoteRequester;
import shared.core.app.widget.timer.BottomMenuHelper;

/**
 * Tech remote diagnostics entry/status screen.
 */
public class WebRemoteFragment extends BaseFragment implements ChatListener, MessageCountListener, View.OnClickListener {

    /**
     * Shared by all instances and kept in step with switchOn by setRemoteEnabled, so a recreated
     * view starts with the switch in its last state; it is also cleared when a session ends even
     * while detached.
     */
    private static boolean isLocalMode = false;
    /**
     * Current switch state of this instance; the switch click handler flips it and speechCMD reads
     * it to decide whether a spoken on or off command is already satisfied.
     */
    private boolean switchOn;
    private ImageView remoteImage, bottomRemoteImage, backButton;
    private LinearLayout unreadMessageBadge, unreadMessageBadgeBottom, timeCounterLayout, remoteUserLayout, friendButton, friendButtonBottom, messageButton, messageButtonBottom, bottomButtonGroup, topButtonGroup;
    private View backgroundView;
    private FrameLayout twoButtonsContainer;
    private ImageView switchButton;
    private TextView remoteTipsText, timeTipsText, timeCounterText, remoteButtonText, remoteButtonTextBottom, carNameText;
    /**
     * Static so a running countdown survives view recreation; onActivityCreated creates it once
     * and later only rebinds it to the new counter TextView.
     */
    private static BottomMenuHelper remoteTimer;
    private String remoteHostIp, remoteHostPort, remoteHostKey;
    private String remoteAddressInfo, remoteTipMessage;

    private static String softPackageId = "";
    private static String carName = "";

    //waiting the connection timeout is 15 seconds
    private final int TIMEOUT_SECONDS = 900;
    /**
     * What value of the watchdog message, used both to post it and to remove it once the address
     * request answers first.
     */
    private final int MSG_TIMEOUT = 8448;
    private final int TIMEOUT_MILLIS = 15000;
    /**
     * Set by whichever of the watchdog or the request callback finishes first, so only one of them
     * acts; startTimeout resets it before each attempt.
     */
    private boolean timeoutFired = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; only MSG_TIMEOUT is handled and other what values are ignored.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_TIMEOUT:
                    // Marking the attempt finished here makes a late onSuccess or onFailure return
                    // at once, so a connection is not started after failure was already shown.
                    timeoutFired = true;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showConnectFailure();
                    }
                    break;
            }
        }
    };

    /**
     * Shared failure path for the watchdog and for onFailure: it closes the loading dialog, shows
     * a toast and turns the switch back off, but only while the fragment is attached.
     */
    private void showConnectFailure() {
        if (isAdded()) {
            DialogUtils.dismissLoading(mContext);
            ToastUtils.showToast(mContext, R.string.get_transit_service_address_failed);
            setRemoteEnabled(false);
        }
    }

    /**
     * Arms the 15000 ms watchdog for one address request; connectRemoteHost calls it before
     * sending the request so that a request with no answer still ends in showConnectFailure.
     */
    public void startTimeout() {
        timeoutFired = false;
        Message msg = new Message();
        msg.what = MSG_TIMEOUT;
        timeoutHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS);
    }

    public WebRemoteFragment() {
    }

    @Override
    public void onRemoteStatus(int remoteState) {
        // While detached no view may be touched, so only the state-ending code 4115 is acted on,
        // resetting the static mode, the shared timer and the launcher's active flag so a later
        // view does not show a stale session.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            if (remoteState == 4115) {
                isLocalMode = false;
                remoteTimer.stop();
                DiagnoseLauncher.getInstance().setActive(false);
            }
            return;
        }
        switch (remoteState) {
            case 4113:
                // A session bundle from DiagnoseLauncher means a vehicle package is ready; without
                // one, the switch is turned off and the countdown hidden.
                Bundle softPackageBundle = DiagnoseLauncher.getInstance().getSessionBundle();

                if (null != softPackageBundle) {
                    // Stops before any state is changed, so with no network the static carName and
                    // softPackageId keep their earlier values.
                    if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils.showToast(mContext, R.string.common_network_unavailable);
                        setRemoteEnabled(false);
                        return;
                    }
                    softPackageId = softPackageBundle.getString("softpackageid");
                    String cur_language = LanguageUtil.getLanguage();
                    // Picks the Chinese vehicle name only when the app language equals "zh"
                    // ignoring case; every other language uses "carname".
                    if (cur_language.equalsIgnoreCase("zh")) {
                        carName = softPackageBundle.getString("carname_zh");
                    } else {
                        carName = softPackageBundle.getString("carname");
                    }
                    String carPackageSn = softPackageBundle.getString("serialNum");
                    // Tells listeners to show the tip for this package serial, mirroring
                    // sendBroadcastAction but always including SOFT_SN.
                    Intent intent = new Intent("SHOW_WEB_TIP");
                    intent.putExtra("IS_SHOW", true);
                    intent.putExtra("SOFT_SN", carPackageSn);
                    mContext.sendBroadcast(intent);
                    carNameText.setText(getString(R.string.web_remote_vehicles, carName));
                    DiagnoseLauncher.getInstance().setActive(true);
                    DiagnoseLauncher.getInstance().startSession();
                    timeCounterLayout.setVisibility(View.VISIBLE);
                    // Starts the shared countdown with TIMEOUT_SECONDS; when it reports progress,
                    // the callback set in onActivityCreated calls onWaitTimeout.
                    remoteTimer.start(TIMEOUT_SECONDS);
                } else {
                    carNameText.setText("");
                    setRemoteEnabled(false);
                    timeCounterLayout.setVisibility(View.GONE);
                }
                break;
            case 4114:
            // Codes 4114 and 4115 both end the session the same way; any other code is ignored.
            case 4115:
                onWaitTimeout();
                remoteTimer.stop();
                break;
            default:
                break;
        }
    }

    //Launch the http mode diagnosis page
    private void openWebRemote() {
        // Opens the remote URL from RemoteDiagManager in whatever activity handles ACTION_VIEW for
        // that URI; this is the handler for the remote-tech button.
        String mRemoteUrl = RemoteDiagManager.getRemoteUrl(getActivity());

        UserInfo mUserInfo = (UserInfo) PreferenceHelper.getInstance(getActivity()).getObject(UserInfo.class);
        String userID = mUserInfo.getUser_id();
        String userName = mUserInfo.getUser_name();
        String password = PreferenceHelper.getInstance(mContext).getString("login_password");
        Logger.log("yunfei", "url:" + mRemoteUrl);
        Uri uri = Uri.parse(mRemoteUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    /**
     * Loads the cached host address, port and key that connectRemoteHost tests, and registers this
     * fragment with DiagnoseLauncher as its callback; onActivityCreated calls it before any switch
     * tap can reach connectRemoteHost.
     */
    private void loadRemoteHostConfig() {
        remoteHostIp = PreferenceHelper.getInstance(mContext).getString("remote_host_ip");
        remoteHostPort = PreferenceHelper.getInstance(mContext).getString("remote_host_port");
        remoteHostKey = PreferenceHelper.getInstance(mContext).getStringOrDefault("remote_host_key", "");

        DiagnoseLauncher.getInstance().setCallback(this);
    }


    //Connect host
    private void connectRemoteHost() {
        // All three stored values must be non-empty to skip the network request; an empty key, the
        // default when none is stored, forces a new request.
        if (!TextUtils.isEmpty(remoteHostIp) && !TextUtils.isEmpty(remoteHostPort) && !TextUtils.isEmpty(remoteHostKey)) {
            DialogUtils.dismissLoading(mContext);
            DiagnoseLauncher.getInstance().connectRemote();
        } else {
            // The watchdog is armed before the request is sent, so a callback that answers at once
            // still finds the message queued and can remove it.
            startTimeout();
            RemoteRequester remoteRequester = new RemoteRequester(mContext);

            String serial = PreferenceHelper.getInstance(mContext).getString("serialNo");
            remoteRequester.requestRemoteAccess(serial, new QueryCallback() {
                @Override
                public void onFailure(int errorNo) {
                    // Example: an answer after 3 s sets the flag and removes the queued message,
                    // so the watchdog never fires; an answer after 20 s finds the flag already set
                    // at 15 s and is dropped.
                    if (timeoutFired) {
                        return;
                    }
                    timeoutFired = true;
                    timeoutHandler.removeMessages(MSG_TIMEOUT);
                    showConnectFailure();
                }

                @Override
                public void onSuccess(Bundle data) {
                    if (timeoutFired) {
                        return;
                    }
                    timeoutFired = true;
                    timeoutHandler.removeMessages(MSG_TIMEOUT);
                    DialogUtils.dismissLoading(mContext);
                    DiagnoseLauncher.getInstance().connectRemote();
                    // Reload the stored connection info
                    remoteHostIp = PreferenceHelper.getInstance(mContext).getString("remote_host_ip");
                    remoteHostPort = PreferenceHelper.getInstance(mContext).getString("remote_host_port");
                    remoteHostKey = PreferenceHelper.getInstance(mContext).getStringOrDefault("remote_host_key", "");
                }
            });
        }
    }

    @Override
    public void onMessageCountChanged(int messageType, int... messageCount) {
        // Message-count updates can arrive after the view is gone, so they are dropped unless the
        // fragment is attached.
        if (!isAdded()) {
            return;
        }
        refreshMessageBadges();
    }

    private void refreshMessageBadges() {
        // The top and bottom badges always share one state because only one of the two button
        // groups is on screen at a time.
        if (ChatManager.getInstance(getActivity()).getUnreadCount() > 0) {
            unreadMessageBadge.setVisibility(View.VISIBLE);
            unreadMessageBadgeBottom.setVisibility(View.VISIBLE);
        } else {
            unreadMessageBadge.setVisibility(View.GONE);
            unreadMessageBadgeBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the top or bottom button group depending on the orientation, then refreshes the tips.
     */
    private void updateLayoutOrientation() {
        // The Matco 2023 layout keeps its own button placement; for other layouts an orientation
        // other than portrait or landscape leaves both groups as they are.
        if (!NetworkUtils.isMatco2023Ui()) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    topButtonGroup.setVisibility(View.GONE);
                    bottomButtonGroup.setVisibility(View.VISIBLE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    topButtonGroup.setVisibility(View.VISIBLE);
                    bottomButtonGroup.setVisibility(View.GONE);
                    break;
            }
        }
        // Tips are rebuilt here because onResume and rotation both reach this method, so the
        // address shown follows the current settings.
        updateTips();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutOrientation();
    }

    /**
     * Resets the static mode and the launcher even when detached, so a new view starts with the
     * switch off; the views are updated only while attached.
     */
    private void onWaitTimeout() {
        Logger.log("yunfei","--waiting WEB Remote time out --:" + isAdded());
        isLocalMode = false;
        DiagnoseLauncher.getInstance().setActive(false);
        if (isAdded()) {
            setRemoteEnabled(false);
            timeCounterLayout.setVisibility(View.GONE);
        }
    }

    private void onSwitchToggled(boolean isChecked) {
        if (isChecked) {
            // Remote mode cannot start during a local diagnosis: the switch goes back off and the
            // dialog offers to return to DiagnoseActivity instead.
            if (MainActivity.isDiagnosing()) {
                setRemoteEnabled(false);
                final MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_title_default, R.string.exit_diag_notice_before_remote_diag, true);
                dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, null);
                    }
                });
                dialog.show();
            } else {
                // The loading dialog opened here is closed by connectRemoteHost on the direct path
                // or by the request's callbacks or the watchdog.
                DialogUtils.showLoading(mContext, mContext.getString(R.string.get_service_address_info), true);
                connectRemoteHost();
            }
        } else {
            remoteTimer.cancel();
            timeCounterLayout.setVisibility(View.GONE);
            carNameText.setText("");
            // Clearing the static name stops onResume from showing the vehicle again after the
            // switch is turned off.
            carName = "";
        }
    }

    /**
     * Updates switchOn and the static isLocalMode before the null checks, so the state is kept
     * even when called before the views exist and only the visuals are skipped.
     */
    public void setRemoteEnabled(boolean enabled) {
        switchOn = enabled;
        isLocalMode = enabled;
        int checkedDrawable;
        if (enabled) {
            // The tips panel (the parent of the tips text) is hidden while remote mode is on and
            // shown while it is off.
            if (null != remoteTipsText && null != remoteTipsText.getParent()) {
                ((View) remoteTipsText.getParent()).setVisibility(View.GONE);
            }
            if (null == switchButton) {
                return;
            }
            checkedDrawable = AppUtils.getThemeAttrResId(getActivity(), R.attr.checked_bg);//Checked on status
        } else {
            if (null != remoteTipsText && null != remoteTipsText.getParent()) {
                ((View) remoteTipsText.getParent()).setVisibility(View.VISIBLE);
            }
            if (null == switchButton) {
                return;
            }
            checkedDrawable = R.drawable.thottle_check_close;//Checked off status
        }
        switchButton.setBackgroundResource(checkedDrawable);
    }

    private void updateTips() {
        // Address is blank when AppUtils.isHideAddress is true; offline devices get only the
        // request tip, others get it plus the address and the stored serial number, joined by a
        // blank line.
        remoteAddressInfo = AppUtils.isHideAddress(mContext) ? "" : RemoteDiagManager.getRemoteUrl(getActivity());
        remoteTipMessage = DeviceConfig.isOffline(mContext) ? mContext.getResources().getString(R.string.web_remote_request_tip) : mContext.getResources().getString(R.string.web_remote_request_tip) + "\n\n" + mContext.getResources().getString(R.string.web_remote_info_message_tip, remoteAddressInfo, PreferenceHelper.getInstance(mContext).getString("serialNo"));
        remoteTipsText.setText(remoteTipMessage);
    }

    /**
     * Broadcasts the given tip action with IS_SHOW true, adding the package serial only when the
     * switch is on and DiagnoseLauncher has a session bundle.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("IS_SHOW", true);
        Bundle softPackageBundle = DiagnoseLauncher.getInstance().getSessionBundle();
        if (switchOn && null != softPackageBundle) {
            intent.putExtra("SOFT_SN", softPackageBundle.getString("serialNum"));
        }
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(com.launch.core.R.string.personal_infomation_remote_diagnose);
        // A timer left from an earlier instance is only pointed at the new counter view, so its
        // countdown continues rather than restarting.
        if (null != remoteTimer) {
            remoteTimer.bindView(timeCounterText);
        } else {
            remoteTimer = new BottomMenuHelper(timeCounterText) {
                @Override
                public void onTick() {
                }
            };
        }

        // When the countdown reports progress the session is ended, and a remote start is reported
        // to ActiveLibrary only if no local diagnosis is running.
        remoteTimer.setProgressCallback(new ProgressCallback() {
            @Override
            public void onProgressChanged(int progress) {
                onWaitTimeout();
                if (!MainActivity.isDiagnosing()) {
                    ActiveLibrary.getInstance().reportRemoteStarted();
                }
            }
        });
        // Registration is paired with removeListener in onDestroyView.
        ChatManager.getInstance(getActivity()).addListener(this);
        // Badges are refreshed only when a user id is stored; otherwise they keep the visible
        // state set in onCreateFragmentView.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getStringOrDefault("user_id", ""))) {
            refreshMessageBadges();
        }

        loadRemoteHostConfig();
        String action = "SHOW_WEB_TIP";
        // With the remote-tech feature on, the screen first shows the two-button choice, so the
        // user layout is hidden and the matching tip action is sent.
        if (GDApplication.isOpenHwWebRemoteTech()) {
            action = "SHOW_WEB_USER_TECH_BUTTON_TIP";
            remoteUserLayout.setVisibility(View.GONE);
        }

        sendBroadcastAction(action);
    }

    @Override
    public void onClick(View v) {
        // Friend buttons pop the back stack if it has entries and otherwise post an extra for
        // DefaultFragment; message buttons pop one entry if any and then always post the
        // MessageListFragment event. Any other id, including btn_web_remote, does nothing.
        switch (v.getId()) {
            case R.id.btn_friend:
            case R.id.btn_friend_bottom:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {

                    ChatManager.getInstance(mContext).notifyExtra(DefaultFragment.class.getName(), null);
                }
                break;
            case R.id.btn_message:
            case R.id.btn_message_bottom:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                ChatManager.getInstance(mContext).notifyEvent(MessageListFragment.class.getName(), null);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        // The Matco 2023 layout changes the inflated file, the styling of the remote button text,
        // and whether updateLayoutOrientation switches the button groups.
        View root = inflater.inflate(NetworkUtils.isMatco2023Ui() ? R.layout.web_remote_fragment_matco2023 : R.layout.web_remote_fragment, container, false);
        remoteButtonText = root.findViewById(R.id.btn_web_text);
        remoteButtonTextBottom = root.findViewById(R.id.btn_web_text_bottom);
        timeCounterText = root.findViewById(R.id.tv_time_counter);
        carNameText = root.findViewById(R.id.tv_car_name_web);
        remoteImage = root.findViewById(R.id.image_web_remote);
        remoteImage.setImageResource(AppUtils.getThemeAttrResId(getActivity(), R.attr.matco_remote_diagnostics_pressed));
        bottomRemoteImage = root.findViewById(R.id.image_web_remote_bottom);
        bottomRemoteImage.setImageResource(AppUtils.getThemeAttrResId(getActivity(), R.attr.matco_remote_diagnostics_pressed));
        if (NetworkUtils.isMatco2023Ui()) {
            remoteButtonText.setBackgroundResource(AppUtils.getThemeAttrResId(mContext, R.attr.bottom_button_bg));
            remoteButtonText.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
        } else {
            remoteButtonText.setTextColor(AppUtils.getThemeAttrColor(getActivity(), R.attr.matco_text_color));
        }
        remoteButtonTextBottom.setTextColor(AppUtils.getThemeAttrColor(getActivity(), R.attr.matco_text_color));
        switchButton = root.findViewById(R.id.switch_btn);
        remoteTipsText = root.findViewById(R.id.web_remote_tips);
        remoteTipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        remoteTipsText.setLineSpacing(12, 1);
        // Called only after switchButton and remoteTipsText are found, so the static isLocalMode
        // restores both the switch image and the tips panel for a new view.
        setRemoteEnabled(isLocalMode);
        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network the tap is refused and the switch forced off, so no address
                // request starts offline.
                if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(mContext, R.string.common_network_unavailable);
                    setRemoteEnabled(false);
                    return;
                }
                // Flips the switch, then passes the new state to onSwitchToggled; turning on goes
                // on to connect, turning off cancels the countdown.
                setRemoteEnabled(switchOn ? false : true);
                isLocalMode = switchOn;
                WebRemoteFragment.this.onSwitchToggled(switchOn);
            }
        });

        timeCounterLayout = root.findViewById(R.id.view_time_counter);
        // Keeps the countdown visible across view recreation while remote mode is on; otherwise
        // the layout's own visibility applies.
        if (isLocalMode) {
            timeCounterLayout.setVisibility(View.VISIBLE);
        }
        unreadMessageBadge = root.findViewById(R.id.message_no_read);
        // Both badges start visible and are corrected by refreshMessageBadges, which runs in
        // onActivityCreated only when a user id is stored.
        unreadMessageBadge.setVisibility(View.VISIBLE);
        unreadMessageBadgeBottom = root.findViewById(R.id.message_no_read_bottom);
        unreadMessageBadgeBottom.setVisibility(View.VISIBLE);
        friendButton = root.findViewById(R.id.btn_friend);
        friendButton.setOnClickListener(this);
        messageButton = root.findViewById(R.id.btn_message);
        messageButton.setOnClickListener(this);
        root.findViewById(R.id.btn_web_remote).setOnClickListener(this);
        friendButtonBottom = root.findViewById(R.id.btn_friend_bottom);
        friendButtonBottom.setOnClickListener(this);
        messageButtonBottom = root.findViewById(R.id.btn_message_bottom);
        messageButtonBottom.setOnClickListener(this);
        bottomButtonGroup = root.findViewById(R.id.group_btn_bottom);
        topButtonGroup = root.findViewById(R.id.group_btn);
        backgroundView = root.findViewById(R.id.view_bg);
        timeTipsText = root.findViewById(R.id.time_tips);
        boolean isLightTheme = true;
        // On Matco builds the button groups are transparent and text colors depend on the light
        // theme; on other builds the list container gets a black background.
        if (GDApplication.isMatco()) {
            bottomButtonGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
            topButtonGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
            isLightTheme = AppUtils.isLightTheme(mContext);
            if (isLightTheme) {
                backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                TextView webRemoteTitle = root.findViewById(R.id.web_remote_title);
                webRemoteTitle.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                remoteTipsText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                carNameText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                timeTipsText.setTextColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
                backgroundView.setBackgroundColor(AppUtils.getThemeAttrColor(getActivity(), R.attr.web_remote_color_bg));
            }
        } else {
            RelativeLayout queryListContainer = root.findViewById(R.id.web_list_contrainer);
            queryListContainer.setBackgroundColor(getResources().getColor(com.iwall.cybersdk.R.color.black));
        }

        backButton = root.findViewById(R.id.btn_return_back);
        remoteUserLayout = root.findViewById(R.id.view_remote_user);
        twoButtonsContainer = root.findViewById(R.id.view_two_buttons_containers);

        // When the remote-tech feature is off, the choice container and the back button stay
        // hidden, though the two buttons are still inflated below.
        if (!GDApplication.isOpenHwWebRemoteTech()) {
            //hide remote tech and remote diag buttons
            backButton.setVisibility(View.GONE);
            twoButtonsContainer.setVisibility(View.GONE);
        }
        //Add two buttons layout
        View twoBtnsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.web_remote_two_buttons, null);
        twoButtonsContainer.addView(twoBtnsLayout);
        // Choosing remote help swaps the two buttons for the user layout and switches the
        // broadcast tip back to SHOW_WEB_TIP; the back button below undoes this.
        twoBtnsLayout.findViewById(R.id.btn_request_remote_help).setOnClickListener(new View.OnClickListener() {
            //hide two buttons, show remote user layout
            @Override
            public void onClick(View view) {
                sendBroadcastAction("SHOW_WEB_TIP");
                twoButtonsContainer.setVisibility(View.GONE);
                remoteUserLayout.setVisibility(View.VISIBLE);
            }
        });
        twoBtnsLayout.findViewById(R.id.btn_remote_tech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebRemote();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoButtonsContainer.setVisibility(View.VISIBLE);
                remoteUserLayout.setVisibility(View.GONE);
                sendBroadcastAction("SHOW_WEB_USER_TECH_BUTTON_TIP");
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also sends SHOW_WEB_TIP with IS_SHOW false so listeners hide the tip once this screen's
        // view is gone.
        ChatManager.getInstance(mContext).removeListener(this);
        Intent intent = new Intent("SHOW_WEB_TIP");
        intent.putExtra("IS_SHOW", false);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayoutOrientation();
        // Restores the vehicle line from the static carName only while the countdown is visible,
        // which happens when a session started before this view was created.
        if (null != timeCounterLayout && View.VISIBLE == timeCounterLayout.getVisibility() && !StringUtils.isEmpty(carName) && null != carNameText) {
            carNameText.setText(getString(R.string.web_remote_vehicles, carName));
        }
    }

    @Override
    public SpeechResult speechCMD(int cmd) {
        SpeechResult result = new SpeechResult();
        result.setResult(0);

        View headerView = null;
        boolean isOffline = DeviceConfig.isOffline(mContext);
        switch (cmd) {
            case 2:
                if (!switchOn) {
                    // Only the switch state and tips panel change here; unlike a tap,
                    // onSwitchToggled is not called, so no address request starts.
                    setRemoteEnabled(true);
                } else {
                    SynthesisModel.getInstance().speakResource(R.string.speech_remote_switch_is_open);
                    result.setResult(1);
                }
                return result;
            case 3:
                if (switchOn) {
                    setRemoteEnabled(false);
                } else {
                    SynthesisModel.getInstance().speakResource(R.string.speech_remote_switch_is_close);
                    result.setResult(1);
                }
                return result;

            case 0:
                // Offline devices get the top button views and others the bottom ones; onClick
                // only uses the view id, and both buttons in each pair share the same case.
                headerView = isOffline ? friendButton : friendButtonBottom;
                onClick(headerView);
                break;
            case 1:
                headerView = isOffline ? messageButton : messageButtonBottom;
                onClick(headerView);
                break;
        }
        return result;
    }
}
