/*
 * Runs a one-to-one voice or video call in a system overlay window driven by a Service.
 * onStartCommand reads the call parameters from the Intent, starts a ringing timer and a looping
 * ringtone, and adds an audio-call panel. Acceptance, by the agree button here or by bus event
 * 4097 from the peer, stops ringing and joins an Agora channel; for video calls the video panel is
 * swapped in first. Agora callbacks and timer ticks become Message codes for the main-thread
 * handler, which updates the clock, shows toasts and stops the service. Each outcome is sent to
 * the peer as a ChatMessage with a "state" extra, and onDestroy releases the timer, engine,
 * overlay and ringtone.
 */
package com.renvenix.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.account.AccountHelper;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import app.core.event.BusEvents;
import app.core.message.sender.ChatMessageSender;
import app.core.feature.speech.voice.media.CompletionListener;
import app.core.feature.speech.voice.media.RingtonePlayer;
import app.home.contact.util.AvatarUrlHelper;
import app.config.DeviceUtils2;
import app.core.pro.feature.account.model.UserInfo;
import e.h.x.f.mycar.action.PincarAction;
import app.util2.AppUtils;
import app.util2.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import im.chat.ChatMessageType;

import java.util.Timer;
import java.util.TimerTask;

import message.model.ChatMessage;

/**
 * 音视频通话服务
 *
 */
public class VideoChatService extends Service implements EventListener {

    private static final String TAG = VideoChatService.class.getSimpleName();

    /**
     * Id passed as "uid" in the Intent. When it equals the signed-in user's id, this side is
     * treated as the caller: the agree button stays hidden, and while ringing the refuse button
     * sends the cancel text instead of refusing. On accept it forms part of the token request and
     * becomes the room id of the acceptance message.
     */
    private String uid;

    private String state;
    /**
     * Either "voice" or "video", compared with equals. After the Intent sets it, every later
     * assignment in this class sets it to "voice", so a call can be downgraded from video but
     * never upgraded.
     */
    private String mode;

    private boolean fromIm; // 是否从IM呼叫
    /**
     * Also picks the order in which the user id and roomId are joined into the channel name in
     * joinRtcChannel.
     */
    private boolean isOut; // 是否是拨打电话

    private SurfaceView surfaceView = null;

    /**
     * Peer identifier. It is the room id of most outgoing chat messages, the key for the avatar
     * URL and one half of the RTC channel name. Bus events 4098 and 4101 are ignored when their
     * ChatMessage carries a different room id.
     */
    private String roomId;
    /**
     * Reassigned by each show*View method; the same manager adds, updates and removes
     * floatingView.
     */
    private WindowManager windowManager;
    /**
     * The overlay currently attached to the window. Each panel switch removes it before inflating
     * and adding the next one, and onDestroy removes whatever is left.
     */
    private View floatingView;
    private ImageView callButton, muteButton, switchCameraButton, changeVoiceView, gotoMiniView, switchCallButton;
    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    /**
     * Labels of whichever panel is showing; every panel rebinds timeText, so handler case 8 always
     * writes to the visible clock.
     */
    private TextView timeText, contentText;
    // Agora Rtc Engine VAR
    private RtcEngine rtcEngine;
    /**
     * localCanvas holds the camera preview renderer. A non-null remoteCanvas means a remote stream
     * is already shown, which makes setupRemoteVideo return early until removeRemoteCanvas clears
     * it.
     */
    private VideoCanvas localCanvas, remoteCanvas;
    /**
     * Shared window params of the current overlay. The create* builders assign this field and
     * return the same object, and TouchListener moves the window by editing its x and y in place.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Root touch area of the current overlay, looked up again by bindFloatingTouch after every
     * inflate; its TouchListener drags the window.
     */
    private RelativeLayout floatingTouchArea;
    private boolean channelJoined = false;

    /**
     * Raw screen position at the previous touch event; each ACTION_MOVE adds the change since then
     * to layoutParams.x and y.
     */
    private int lastX, lastY;
    /**
     * Raw screen position at ACTION_DOWN, compared exactly with the position at ACTION_UP to tell
     * a tap from a drag.
     */
    private int downX, downY;
    private int touchX, touchY;
    /**
     * Value returned from onTouch. False lets the view's own click handling run; true, after
     * movement, consumes the release.
     */
    private boolean dragged;
    /**
     * Keeps showMiniView from rebuilding the small window while it is shown; cleared when a tap
     * restores the full panel.
     */
    private boolean miniShown;
    // 显示的名称
    private String callerName;
    /**
     * Avatar display options built in onCreate, with a default head image for loading, an empty
     * URI and failure.
     */
    private DisplayImageOptions displayOptions = null;
    private boolean started;

    /**
     * True from onStartCommand until either side accepts. While it is true, timer ticks count
     * toward the 60-second timeout instead of updating the clock, the agree button may be shown
     * and showMiniView does nothing. onDestroy also skips RTC teardown, because no engine is
     * created before acceptance.
     */
    private boolean ringing;
    /**
     * Cancelled on acceptance, so the join-success handler can start a fresh one that counts the
     * call duration from zero.
     */
    private Timer callTimer;
    /**
     * Elapsed time, incremented on the timer thread and read on the main thread when case 8
     * formats mm:ss. seconds rolls over to 0 at 60 and bumps minutes.
     */
    private int seconds = 0;
    private int minutes = 0;

    /**
     * Created lazily by playRingtone and kept so stopRingtone can stop it.
     */
    private RingtonePlayer ringtonePlayer;
    /**
     * Toggled by the mute button of the video panel. When it is set, switching that panel to voice
     * sends an unmute to the engine.
     */
    private boolean micMuted; // 本地麦克风是否静音


    /**
     * Returning false tells the system not to call onRebind when clients bind again after all have
     * unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    /**
     * After a rotation the window is resized to the new display size only when the video panel is
     * in its full-screen state, detected by btn_float being visible. A layout without that button,
     * or the small state where it is gone, keeps its size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatingView != null) {
            ImageView btnSmall = floatingView.findViewById(R.id.btn_float);
            if (btnSmall != null && btnSmall.getVisibility() == View.VISIBLE) {
                layoutParams = createFullscreenLayoutParams();
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        }
    }

    /**
     * Binder returned from onBind. It adds no members, so a bound client gets no handle on the
     * service's state.
     */
    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    /**
     * Reads the call parameters and starts ringing. A null Intent, or no stored user with a
     * non-empty id, stops the service at once, so later paths can rely on a signed-in user. The
     * result is the base Service default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            state = intent.getStringExtra("state");
            mode = intent.getStringExtra("mode");
            roomId = intent.getStringExtra("roomId");
            callerName = intent.getStringExtra("name");
            fromIm = intent.getBooleanExtra("isInIm", false);
            isOut = intent.getBooleanExtra("isOut", false);

            // This check backs getCurrentUserId and joinRtcChannel, which dereference the stored
            // UserInfo without testing for null.
            UserInfo userInfo = (UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class);
            if (userInfo == null || StringUtils.isEmpty(userInfo.getUser_id())) {
                stopSelf();
            } else {
                started = true;
                // Ringing-phase timer. With ringing true its ticks never touch the clock text, and
                // on its 60th tick it posts message 9, the no-answer timeout.
                startCallTimer();
                ringing = true;
                // fromIm picks the panel that has a minimise button. Both panels share the agree,
                // refuse and switch-to-voice controls.
                if (fromIm) {
                    showInImCallView();
                } else {
                    showAudioCallView();
                }

                // Must follow the panel call, because it looks up the touch area inside the
                // freshly inflated floatingView.
                bindFloatingTouch();
                // Looping ringtone with no completion callback; it keeps playing until acceptance,
                // the timeout or onDestroy calls stopRingtone.
                playRingtone(R.raw.oto_ring, true, null);

            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建全屏布局参数
     *
     * @return 布局参数对象
     */
    private WindowManager.LayoutParams createFullscreenLayoutParams() {
        // Full-display window anchored at the top-left with no offset. It is sized from the
        // default display's current metrics, so it matches the orientation at the time of the
        // call. Used by the video panel's full-screen button and again by onConfigurationChanged
        // after rotation.
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows. Older
        // releases use TYPE_PHONE. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE keeps keys and input focus with the app underneath, and NOT_TOUCH_MODAL
        // passes touches outside the window to the windows behind. The other builders use the same
        // flag set.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GDApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }


    /**
     * Window size for the video panel's small state. The height is derived from the width as if
     * the screen were 16:9. The local named height scales the window width, while width scales the
     * window height. Gravity and offsets are left to the caller.
     */
    private WindowManager.LayoutParams createMiniLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GDApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        int screenWidth = dm.widthPixels;
        // Example, portrait with widthPixels 1080: derived height 1080 * 16 / 9 = 1920, both
        // factors 0.5, window 540 x 960. Landscape at 1920 wide on a normal screen: derived height
        // 3413, factors 0.26, window 499 x 887. On a large screen the width factor becomes 0.3,
        // giving 576 x 887.
        int screenHeight = screenWidth * 16 / 9;
        double width = 0.26;
        double height = 0.26;
        if (DeviceUtils2.isLargeScreen()) {
            height = 0.3;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            width = 0.5;
            height = 0.5;
        }
        layoutParams.width = (int) (screenWidth * height);
        layoutParams.height = (int) (screenHeight * width);
        return layoutParams;
    }

    /**
     * 语音通话时布局
     *
     * @return 布局参数对象
     */
    private WindowManager.LayoutParams createAudioCallLayoutParams() {
        // Window size for the standalone audio panel. Width is half the display width, or 0.7 of
        // it in portrait; height is a fixed 120 pixels regardless of density. Example: portrait at
        // 1080 wide gives 756 x 120, and landscape at 2000 wide gives 1000 x 120.
        layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GDApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        int screenWidth = dm.widthPixels;
        int screenHeight = screenWidth * 16 / 9;
        double width = 0.5;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            width = 0.7;
        }
        layoutParams.width = (int) (screenWidth * width);
        layoutParams.height = 120;
        return layoutParams;
    }


    /**
     * 与IM联动语音呼叫
     *
     * @return 布局参数对象
     */
    private WindowManager.LayoutParams createInImCallLayoutParams() {
        // Window size for the panel opened from IM. Both dimensions scale the display width, not
        // its height. Example: portrait at 1080 wide uses 0.45 and 0.35, giving 486 x 378.
        // Landscape at 1920 wide gives 576 x 384, or 576 x 480 on a large screen, where the height
        // factor rises to 0.25.
        layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GDApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        int orientation = getResources().getConfiguration().orientation;
        int screenWidth = dm.widthPixels;
        int screenHeight = screenWidth * 16 / 9;
        double width = 0.3;
        double height = 0.2;
        if (DeviceUtils2.isLargeScreen()) {
            height = 0.25;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            width = 0.45;
            height = 0.35;
        }
        layoutParams.width = (int) (screenWidth * width);
        layoutParams.height = (int) (screenWidth * height);
        return layoutParams;
    }


    /**
     * Reads the stored user afresh on every call. It relies on onStartCommand having stopped the
     * service when no such user exists.
     */
    private String getCurrentUserId() {
        return ((UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class)).getUser_id();
    }

    public void showMiniView() {
        // Only a connected voice call is minimised. Video mode, ringing, an already shown small
        // window or a failed running-service check all make this a no-op, so the drag-to-edge and
        // bus-event calls change nothing in those states.
        if (!miniShown && "voice".equals(mode) && !ringing && AppUtils.isServiceRunning(GDApplication.getAppContext(), "com.renvenix.im.service.VideoChatService")) {
            if (DeviceUtils2.isLargeScreen()) {
                // Only the size changes: gravity and the x/y offset of the current window are
                // kept, so the small window appears where the panel was anchored. Sizes are raw
                // pixels, 230 on large screens and 200 otherwise.
                layoutParams.width = 230;
                layoutParams.height = 230;
            } else {
                layoutParams.width = 200;
                layoutParams.height = 200;
            }
            // The old panel is removed before the mini layout is inflated. timeText is repointed
            // to the new layout, so the clock keeps updating in the small window.
            windowManager.removeView(floatingView);

            floatingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_voice_mini_chat_view, null);
            timeText = floatingView.findViewById(androidx.work.R.id.time);

            TextView tvName = floatingView.findViewById(R.id.tv_name);
            tvName.setText(callerName);
            callButton = floatingView.findViewById(R.id.btn_call);
            // Hanging up from the small window sends a voice message (type 14) with state "3" and
            // the hang-up text. It then stops the service, whose onDestroy leaves the channel.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatMessage message = new ChatMessage();
                    message.setRoomId(roomId);
                    message.setChatType(ChatMessageType.Type.single.name());
                    message.setFrom(AccountHelper.getAccount());
                    message.setSendStatus(ChatMessage.SendStatus.init.name());
                    message.setReadStatus(ChatMessage.ReadStatus.read.name());
                    message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                    message.setType(14);
                    message.setText(getString(R.string.oto_voice_hang));
                    message.putExtra("state", "3");
                    new ChatMessageSender().send(message);
                    stopSelf();
                }
            });
            // The drag listener returns false for a still tap, which lets the click listener below
            // fire. A drag returns true at release and suppresses it.
            bindFloatingTouch();

            // Tapping restores the full panel of the kind the call started with and rebinds
            // dragging on its new touch area.
            floatingTouchArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    miniShown = false;
                    windowManager.removeView(floatingView);
                    if (fromIm) {
                        showInImCallView();
                    } else {
                        showAudioCallView();
                    }
                    bindFloatingTouch();
                }
            });
            // Added with the existing params object, so later drags keep editing the same x and y.
            windowManager.addView(floatingView, layoutParams);
            miniShown = true;
        }
    }

    /**
     * 显示语音音频通话
     */
    private void showAudioCallView() {
        // Builds and attaches the standalone audio panel at the top centre, 110 pixels down. It
        // repoints the shared view fields (timeText, contentText, changeVoiceView) at the new
        // layout and wires its buttons. It is used while ringing and also after a video call is
        // switched to voice, where ringing being false hides the agree button.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createAudioCallLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DisplayUtils.dp2px(10);
        layoutParams.y = 110;
        floatingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_audio_call_view, null);
        ImageView ivIcon = floatingView.findViewById(androidx.work.R.id.icon);
        changeVoiceView = floatingView.findViewById(R.id.tv_change_voice);

        TextView tvName = floatingView.findViewById(R.id.tv_name);
        tvName.setText(callerName);
        timeText = floatingView.findViewById(androidx.work.R.id.time);
        String url = AvatarUrlHelper.getAvatarUrl(GDApplication.getAppContext(), roomId);
        // Avatar URL derived from roomId, loaded with the rounded options built in onCreate.
        ImageLoader.getInstance().displayImage(url, ivIcon, displayOptions, null);
        contentText = floatingView.findViewById(R.id.tv_content);
        // For video calls the switch-to-voice button is shown; in voice mode it keeps the
        // visibility set in the layout.
        if (mode.equals("voice")) {
            // 语音邀请提示
            contentText.setText(getResources().getString(R.string.oto_invite_voice));

        } else {
            contentText.setText(getResources().getString(R.string.oto_invite_video));
            changeVoiceView.setVisibility(View.VISIBLE);
        }

        // Downgrades the call to voice: it updates the prompt and sets mode, so a later acceptance
        // joins as audio. It then hides the button and tells the peer with a video message (type
        // 15), state "7".
        changeVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentText.setText(getResources().getString(R.string.oto_invite_voice));
                mode = "voice";
                changeVoiceView.setVisibility(View.GONE);
                ChatMessage message = new ChatMessage();
                message.setRoomId(roomId);
                message.setChatType(ChatMessageType.Type.single.name());
                message.setFrom(AccountHelper.getAccount());
                message.setSendStatus(ChatMessage.SendStatus.init.name());
                message.setReadStatus(ChatMessage.ReadStatus.read.name());
                message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                message.setType(15);
                message.setText(getString(R.string.oto_video_change));
                message.putExtra("state", "7");
                new ChatMessageSender().send(message);
            }
        });
        ImageView refuseView = floatingView.findViewById(R.id.tv_refuse);
        refuseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the text and state from who pressed and when. The callee while ringing
                // sends state "0" with the refuse text. The caller while ringing sends state "3"
                // with the cancel text, which is the voice one in both modes. After connection,
                // either side sends state "3" with the voice or video hang-up text.
                int message = mode.equals("voice") ? R.string.oto_voice_refuse : R.string.oto_video_refuse;
                String state = "3";
                if (!uid.equals(getCurrentUserId()) && ringing) {
                    state = "0";
                } else {
                    if (mode.equals("voice")) {
                        message = uid.equals(getCurrentUserId()) && ringing ? R.string.oto_voice_cancel : R.string.oto_voice_hang;
                    } else {
                        message = uid.equals(getCurrentUserId()) && ringing ? R.string.oto_voice_cancel : R.string.oto_video_hang;
                    }
                }
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setRoomId(roomId);
                chatMessage.setChatType(ChatMessageType.Type.single.name());
                chatMessage.setFrom(AccountHelper.getAccount());
                chatMessage.setSendStatus(ChatMessage.SendStatus.init.name());
                chatMessage.setReadStatus(ChatMessage.ReadStatus.read.name());
                chatMessage.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                // Message type follows the current mode: 14 for voice, 15 for video. The same rule
                // is used by every mode-dependent message in this class.
                chatMessage.setType("voice".equals(mode) ? 14 : 15);
                chatMessage.setText(getString(message));
                chatMessage.putExtra("state", state);
                new ChatMessageSender().send(chatMessage);
                stopSelf();
            }
        });

        ImageView agreeView = floatingView.findViewById(R.id.tv_agree);

        // The agree button is hidden for the caller and once the call is connected, so only a
        // ringing callee can accept.
        if (uid.equals(getCurrentUserId()) || !ringing) {
            agreeView.setVisibility(View.GONE);
        }

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels above 29 the app's launch Intent is started first, bringing the
                // app to the front. Any failure is printed, and acceptance continues.
                if (android.os.Build.VERSION.SDK_INT > 29) {
                    try {
                        Intent temp = GDApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(GDApplication.getAppContext().getPackageName());
                        startActivity(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Disabled until the token request finishes, so repeated taps cannot start several
                // requests; onError re-enables it.
                agreeView.setEnabled(false);
                // Events 4113 and 4114 bracket the token request: 4113 is posted here, and 4114 on
                // success or on error.
                EventBus.get(BusEvents.class).post(4113, "0");
                final String user_id = ((UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class)).getUser_id();

                // Requests an RTC token for the user and for uid followed by the user id. The
                // request runs on the io scheduler, and results are delivered on the main thread.
                // joinRtcChannel reads its token from the "rtc_token" preference rather than from
                // this result.
                new PincarAction(GDApplication.getAppContext()).fetchRtcToken(user_id, uid + user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.get(BusEvents.class).post(4114);

                        // Acceptance order matters. The ringing timer and tone stop first, and the
                        // peer is told with state "2". ringing is cleared before the engine
                        // starts, so the timer started on join success counts the call instead of
                        // the timeout.
                        cancelTimer();
                        stopRingtone();
                        ChatMessage message = new ChatMessage();
                        // The room id here is uid, while other messages in this class use roomId.
                        message.setRoomId(uid);
                        message.setChatType(ChatMessageType.Type.single.name());
                        message.setFrom(AccountHelper.getAccount());
                        message.setSendStatus(ChatMessage.SendStatus.init.name());
                        message.setReadStatus(ChatMessage.ReadStatus.read.name());
                        message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                        message.setType("voice".equals(mode) ? 14 : 15);
                        int tip = "voice".equals(mode) ? R.string.oto_voice_accept : R.string.oto_video_accept;
                        message.setText(getString(tip));
                        message.putExtra("state", "2");
                        new ChatMessageSender().send(message);

                        ringing = false;

                        // Voice stays on this panel and joins with audio. Video must swap in the
                        // video panel before startVideoCall, whose setupLocalVideo needs the
                        // localVideoContainer that showVideoChatView assigns.
                        if (mode.equals("voice")) {
                            agreeView.setVisibility(View.GONE);
                            startLocalVideoCall();
                        } else {
                            windowManager.removeView(floatingView);
                            showVideoChatView();
                            bindFloatingTouch();
                            startVideoCall();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the button is usable again and the call keeps ringing.
                        agreeView.setEnabled(true);
                        EventBus.get(BusEvents.class).post(4114);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        windowManager.addView(floatingView, layoutParams);

    }

    /**
     * 从IM发起的语音呼叫
     */
    private void showInImCallView() {
        // Same flow as showAudioCallView, with the IM layout and its size plus a minimise button.
        // The minimise button is shown only once connected, and acceptance posts 4113 with "1"
        // instead of "0".
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createInImCallLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DisplayUtils.dp2px(10);
        layoutParams.y = 110;
        floatingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_audio_call_view_in_im, null);

        gotoMiniView = floatingView.findViewById(R.id.goto_mini);
        // While ringing, showMiniView would do nothing, so the button stays hidden until the call
        // connects.
        if (ringing) {
            gotoMiniView.setVisibility(View.GONE);
        } else {
            gotoMiniView.setVisibility(View.VISIBLE);
        }
        gotoMiniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMiniView();
            }
        });
        ImageView ivIcon = floatingView.findViewById(androidx.work.R.id.icon);
        TextView tvName = floatingView.findViewById(R.id.tv_name);
        changeVoiceView = floatingView.findViewById(R.id.tv_change_voice);
        tvName.setText(callerName);

        timeText = floatingView.findViewById(androidx.work.R.id.time);
        String url = AvatarUrlHelper.getAvatarUrl(GDApplication.getAppContext(), roomId);
        ImageLoader.getInstance().displayImage(url, ivIcon, displayOptions, null);
        contentText = floatingView.findViewById(R.id.tv_content);
        if (mode.equals("voice")) {
            // 语音邀请提示
            contentText.setText(getResources().getString(R.string.oto_invite_voice));
        } else {
            contentText.setText(getResources().getString(R.string.oto_invite_video));
            changeVoiceView.setVisibility(View.VISIBLE); // 展示修改
        }

        changeVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentText.setText(getResources().getString(R.string.oto_invite_voice));
                mode = "voice";
                changeVoiceView.setVisibility(View.GONE);
                ChatMessage message = new ChatMessage();
                message.setRoomId(roomId);
                message.setChatType(ChatMessageType.Type.single.name());
                message.setFrom(AccountHelper.getAccount());
                message.setSendStatus(ChatMessage.SendStatus.init.name());
                message.setReadStatus(ChatMessage.ReadStatus.read.name());
                message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                message.setType(15);
                message.setText(getString(R.string.oto_video_change));
                message.putExtra("state", "7");
                new ChatMessageSender().send(message);
            }
        });
        ImageView refuseView = floatingView.findViewById(R.id.tv_refuse);
        refuseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same state and text rules as the refuse button in showAudioCallView.
                int message = mode.equals("voice") ? R.string.oto_voice_refuse : R.string.oto_video_refuse;
                String state = "3";

                if (!uid.equals(getCurrentUserId()) && ringing) {
                    state = "0";
                } else {
                    if (mode.equals("voice")) {
                        message = uid.equals(getCurrentUserId()) && ringing ? R.string.oto_voice_cancel : R.string.oto_voice_hang;
                    } else {
                        message = uid.equals(getCurrentUserId()) && ringing ? R.string.oto_voice_cancel : R.string.oto_video_hang;
                    }
                }

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setRoomId(roomId);
                chatMessage.setChatType(ChatMessageType.Type.single.name());
                chatMessage.setFrom(AccountHelper.getAccount());
                chatMessage.setSendStatus(ChatMessage.SendStatus.init.name());
                chatMessage.setReadStatus(ChatMessage.ReadStatus.read.name());
                chatMessage.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                chatMessage.setType("voice".equals(mode) ? 14 : 15);
                chatMessage.setText(getString(message));
                chatMessage.putExtra("state", state);
                new ChatMessageSender().send(chatMessage);
                stopSelf();
            }
        });

        ImageView agreeView = floatingView.findViewById(R.id.tv_agree);
        if (uid.equals(getCurrentUserId()) || !ringing) {
            agreeView.setVisibility(View.GONE);
        }

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT > 29) {
                    try {
                        Intent temp = GDApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(GDApplication.getAppContext().getPackageName());
                        startActivity(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                agreeView.setEnabled(false);
                EventBus.get(BusEvents.class).post(4113, "1");
                final String user_id = ((UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class)).getUser_id();

                new PincarAction(GDApplication.getAppContext()).fetchRtcToken(user_id, uid + user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.get(BusEvents.class).post(4114);

                        cancelTimer();
                        stopRingtone();
                        ChatMessage message = new ChatMessage();
                        message.setRoomId(uid);
                        message.setChatType(ChatMessageType.Type.single.name());
                        message.setFrom(AccountHelper.getAccount());
                        message.setSendStatus(ChatMessage.SendStatus.init.name());
                        message.setReadStatus(ChatMessage.ReadStatus.read.name());
                        message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                        message.setType("voice".equals(mode) ? 14 : 15);
                        int tip = "voice".equals(mode) ? R.string.oto_voice_accept : R.string.oto_video_accept;
                        message.setText(getString(tip));
                        message.putExtra("state", "2");
                        new ChatMessageSender().send(message);
                        ringing = false;

                        if (mode.equals("voice")) {
                            gotoMiniView.setVisibility(View.VISIBLE); // 语音通话期间 显示最小化
                            agreeView.setVisibility(View.GONE);
                            startLocalVideoCall();
                        } else {
                            windowManager.removeView(floatingView);
                            showVideoChatView();
                            bindFloatingTouch();
                            startVideoCall();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        agreeView.setEnabled(true);
                        EventBus.get(BusEvents.class).post(4114);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


            }
        });

        windowManager.addView(floatingView, layoutParams);
    }

    /**
     * Starts a video call: creates the engine, enables video with preview and 720p encoding,
     * attaches the local renderer, then joins, so the channel is entered with video already
     * configured. showVideoChatView must have run first, since setupLocalVideo adds to
     * localVideoContainer.
     */
    private void startVideoCall() {
        initRtcEngine();
        enableVideoConfig();
        setupLocalVideo();
        joinRtcChannel();
    }

    /**
     * 开始语音通话
     */
    private void startLocalVideoCall() {
        // Used for voice calls even though it enables video. The engine starts with video and a
        // preview, and the local renderer goes into localVideoContainer only if a video panel set
        // it earlier. On join success, handler case 1 calls disableVideo because mode is "voice".
        // Integer.parseInt requires the user id to be a decimal string in int range, as Agora uids
        // are ints.
        initRtcEngine();
        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        if (localVideoContainer != null) {
            localVideoContainer.addView(surfaceView);
        }
        localCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(getCurrentUserId()));
        rtcEngine.setupLocalVideo(localCanvas);
        joinRtcChannel();
    }


    /**
     * Attaches a new drag listener to the activity_floating_view area of the current floatingView.
     * Every layout shown here must contain that id.
     */
    private void bindFloatingTouch() {
        floatingTouchArea = floatingView.findViewById(R.id.activity_floating_view);
        floatingTouchArea.setOnTouchListener(new TouchListener());
    }

    /**
     * 展示视频通话界面
     */
    private void showVideoChatView() {
        // Builds the video panel at the small window size, at the top centre, 110 pixels down. It
        // wires switch to voice, hang up, mute, camera switch and the full-screen/small toggle.
        // The localVideoContainer and remoteVideoContainer assigned here are needed by
        // setupLocalVideo and setupRemoteVideo.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createMiniLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DisplayUtils.dp2px(10);
        layoutParams.y = 110;
        floatingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_video_chat_view, null);

        localVideoContainer = floatingView.findViewById(R.id.local_video_view_container);
        remoteVideoContainer = floatingView.findViewById(R.id.remote_video_view_container);
        LinearLayout localVideoArea = floatingView.findViewById(R.id.local_video_area);
        LinearLayout rightTopArea = floatingView.findViewById(R.id.right_top_area);

        timeText = floatingView.findViewById(androidx.work.R.id.time);

        switchCallButton = floatingView.findViewById(R.id.btn_switch_call);

        switchCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 500 ms of the previous one are dropped, so the panel is not removed
                // and rebuilt twice.
                if (AppUtils.isFastClick(500)) {
                    return;
                }
                // Mode changes before showAudioCallView, so the rebuilt panel shows the voice
                // prompt. The standalone audio panel is used even when the call came from IM.
                mode = "voice"; //切换后 设置为语音状态
                rtcEngine.disableVideo();
                // A muted microphone is unmuted, so the voice call is not silent after switching.
                if (micMuted) {
                    rtcEngine.muteLocalAudioStream(false);
                }
                if (windowManager != null) {
                    windowManager.removeView(floatingView);
                    showAudioCallView();
                    bindFloatingTouch();
                }
                ChatMessage message = new ChatMessage();
                message.setRoomId(roomId);
                message.setChatType(ChatMessageType.Type.single.name());
                message.setFrom(AccountHelper.getAccount());
                message.setSendStatus(ChatMessage.SendStatus.init.name());
                message.setReadStatus(ChatMessage.ReadStatus.read.name());
                message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                message.setType(15);
                message.setText(getString(R.string.oto_video_change));
                message.putExtra("state", "7");
                new ChatMessageSender().send(message);
            }
        });


        callButton = floatingView.findViewById(R.id.btn_call);
        // Ends the video call: sends type 15, state "3" with the video hang-up text, then stops
        // the service. onDestroy leaves the channel and destroys the engine, since ringing is
        // false.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送
                ChatMessage message = new ChatMessage();
                message.setRoomId(roomId);
                message.setChatType(ChatMessageType.Type.single.name());
                message.setFrom(AccountHelper.getAccount());
                message.setSendStatus(ChatMessage.SendStatus.init.name());
                message.setReadStatus(ChatMessage.ReadStatus.read.name());
                message.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                message.setType(15);
                message.setText(getString(R.string.oto_video_hang));
                message.putExtra("state", "3");
                new ChatMessageSender().send(message);

                stopSelf();
            }
        });

        muteButton = floatingView.findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag first, so the engine and the icon both receive the new state; the
                // pressed icon means muted.
                micMuted = !micMuted;
                // Stops/Resumes sending the local audio stream.
                rtcEngine.muteLocalAudioStream(micMuted);
                int res = micMuted ? R.drawable.btn_oto_mute_pressed : R.drawable.btn_oto_mute_normal;
                muteButton.setImageResource(res);
            }
        });
        switchCameraButton = floatingView.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between front and rear cameras.
                rtcEngine.switchCamera();
            }
        });

        ImageView btnSmall = floatingView.findViewById(R.id.btn_float);
        ImageView btnFull = floatingView.findViewById(R.id.btn_full);

        btnFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands to the whole display and removes the drag listener, so the full-screen
                // window cannot be dragged. Top paddings grow from 10 dp to 25 or 30 dp, and the
                // two buttons swap. onConfigurationChanged uses the now visible btn_float to
                // resize this state after rotation.
                layoutParams = createFullscreenLayoutParams();
                windowManager.updateViewLayout(floatingView, layoutParams);
                floatingTouchArea.setOnTouchListener(null);
                timeText.setPadding(0, DisplayUtils.dp2px(25), 0, 0);
                localVideoArea.setPadding(0, DisplayUtils.dp2px(30), 0, 0);
                rightTopArea.setPadding(0, DisplayUtils.dp2px(30), 0, 0);
                btnFull.setVisibility(View.GONE);
                btnSmall.setVisibility(View.VISIBLE);
            }
        });

        btnSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the full-screen button. It restores the same small size, gravity and
                // offset as when the panel was built, puts the drag listener back and returns the
                // paddings to 10 dp.
                layoutParams = createMiniLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.x = DisplayUtils.dp2px(10);
                layoutParams.y = 110;
                windowManager.updateViewLayout(floatingView, layoutParams);
                floatingTouchArea.setOnTouchListener(new TouchListener());
                timeText.setPadding(0, DisplayUtils.dp2px(10), 0, 0);
                localVideoArea.setPadding(0, DisplayUtils.dp2px(10), 0, 0);
                rightTopArea.setPadding(0, DisplayUtils.dp2px(10), 0, 0);
                btnFull.setVisibility(View.VISIBLE);
                btnSmall.setVisibility(View.GONE);
            }
        });
        windowManager.addView(floatingView, layoutParams);
    }


    /**
     * Attaches the camera preview to the local container; setZOrderMediaOverlay draws this surface
     * above the other video surface. Requires showVideoChatView and initRtcEngine to have run.
     */
    private void setupLocalVideo() {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surfaceView);
        localCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(getCurrentUserId()));
        rtcEngine.setupLocalVideo(localCanvas);
    }

    /**
     * Shows the first remote stream, normally in remoteVideoContainer. If the local preview
     * currently sits in that container, the remote view takes the local container instead and
     * becomes the overlay surface. Only one remote view is kept; later calls return until
     * removeRemoteCanvas clears it.
     */
    private void setupRemoteVideo(int uid) {
        ViewGroup parent = remoteVideoContainer;
        if (parent.indexOfChild(localCanvas.view) > -1) {
            parent = localVideoContainer;
        }
        // 只显示一个远端视频
        if (remoteCanvas != null) {
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(parent == localVideoContainer);
        parent.addView(surfaceView);
        remoteCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        rtcEngine.setupRemoteVideo(remoteCanvas);

    }

    /**
     * Video settings for video calls: 1280x720 at 24 fps, bitrate 0 (Agora's standard bitrate) and
     * adaptive orientation. Starting the preview renders the camera before joining.
     */
    private void enableVideoConfig() {
        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));
    }

    // Handler into UI thread
    private Handler handler = new Handler() {
        // Main-thread dispatcher for Agora callbacks and timer ticks, keyed by Message.what. The
        // no-argument Handler binds to the Looper of the thread that constructs the service, which
        // is the main thread, so every case can touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // First remote video decoded
                    // Remote video is attached only in video mode, so a voice call shows no remote
                    // view.
                    if (VideoChatService.this.mode.equals("video")) {
                        setupRemoteVideo(msg.arg1);
                    }
                    break;
                case 3: // 远端用户离线
                    // The departed user's view is detached, then control falls into case 6, where
                    // a toast and stopSelf end the call on this side too.
                    removeRemoteCanvas(msg.arg1);
                    // fall through
                case 6:
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_offline, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
                case 1: // Join channel success
                    // Voice calls turn video back off once joined, since startLocalVideoCall
                    // enabled it. The timer started here runs with ringing false, so each tick
                    // updates the clock.
                    if (VideoChatService.this.mode.equals("voice")) {
                        rtcEngine.disableVideo();
                    }
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_connected, Toast.LENGTH_SHORT).show();
                    startCallTimer();
                    break;
                case 8: // 更新通话时长
                    if (timeText != null) {
                        if (timeText.getVisibility() != View.VISIBLE) {
                            timeText.setVisibility(View.VISIBLE);
                        }
                        // Pads each part to two digits: minutes 3 and seconds 7 show "03:07". From
                        // 100 minutes the minutes part simply grows, as in "100:00".
                        timeText.setText((minutes > 9 ? String.valueOf(minutes) : "0" + String.valueOf(minutes)) + ":" +
                                (seconds > 9 ? String.valueOf(seconds) : "0" + String.valueOf(seconds)));
                    }
                    break;
                case 4: // Notify app event
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                    break;

                case 9: // 呼叫超时
                    // Posted by the timer after 60 ringing seconds. It sends state "4" with the
                    // no-answer text for the current mode, then stops.
                    stopRingtone();

                    int message = mode.equals("voice") ? R.string.oto_voice_no_respond : R.string.oto_video_no_respond;
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setRoomId(roomId);
                    chatMessage.setChatType(ChatMessageType.Type.single.name());
                    chatMessage.setFrom(AccountHelper.getAccount());
                    chatMessage.setSendStatus(ChatMessage.SendStatus.init.name());
                    chatMessage.setReadStatus(ChatMessage.ReadStatus.read.name());
                    chatMessage.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                    chatMessage.setType("voice".equals(mode) ? 14 : 15);
                    chatMessage.setText(getString(message));
                    chatMessage.putExtra("state", "4");
                    new ChatMessageSender().send(chatMessage);
                    stopSelf();
                    break;
                case 16: // Leave channel
                    // Posted from onLeaveChannel.
                    stopSelf();
                    break;
                case 5: // Join channel success
                    // Join success from rtcEventHandlerCall: like case 1, but without turning
                    // video off.
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_connected, Toast.LENGTH_SHORT).show();
                    startCallTimer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化Agora
     */
    private void initRtcEngine() {
        // Creates a new engine bound to rtcEventHandler and the app id resource. Any exception is
        // rethrown as a RuntimeException carrying its stack trace, so the service never continues
        // with a null engine.
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = getString(R.string.agora_app_id);
            config.mEventHandler = rtcEventHandler;
            // 限制本地 SDK 只与 Agora 边缘服务器连接。
            config.mDomainLimit = true;
            rtcEngine = RtcEngine.create(config);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Joins using the user id as the Agora uid. An empty stored token, or one equal to the fixed
     * text below, becomes null, so the join is made without a token.
     */
    private void joinRtcChannel() {
        String token = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("rtc_token");

        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null;
        }

        // The channel name is two ids concatenated, caller first. Example: user 1001 calling
        // roomId 2002 joins "10012002". If the callee's roomId is the caller's id 1001 and its
        // user id is 2002, the incoming branch also gives "10012002".
        String uidChanel = ((UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class)).getUser_id() + roomId;
        String channel = uidChanel;
        if (!isOut) {
            channel = roomId + ((UserInfo) PreferenceHelper.getInstance(GDApplication.getAppContext()).get(UserInfo.class)).getUser_id();
        }
        ChannelMediaOptions options = new ChannelMediaOptions();
        // Both sides join as broadcasters in a live-broadcasting channel, so each publishes its
        // audio, and its video while enabled.
        options.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        rtcEngine.joinChannel(token, channel, Integer.parseInt(getCurrentUserId()), options);
    }

    /**
     * Does nothing when no engine has been created.
     */
    private void leaveRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Clears remoteCanvas only for the uid it shows, so another user going offline leaves it in
     * place. Clearing it lets setupRemoteVideo attach a later stream.
     */
    private void removeRemoteCanvas(int uid) {
        if (remoteCanvas != null && remoteCanvas.uid == uid) {
            detachCanvas(remoteCanvas);
            remoteCanvas = null;
        }
    }

    /**
     * Registers for bus events before any Intent arrives; the matching unregister is in onDestroy.
     * Avatars use corner radius 0 when square avatars are configured, and 90 otherwise.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.get(BusEvents.class).register(this,
                new int[]{4097, 4112, 4098, 4100, 4101, 4104, 4105});
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.square_default_head).showImageForEmptyUri(R.drawable.square_default_head).showImageOnFail(R.drawable.square_default_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(AppUtils.isSquareAvatar() ? 0 : 90)).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: first the timer, then the channel and engine, but only if the call was
        // connected, since no engine exists while ringing. The overlay, ringtone and bus
        // registration follow.
        cancelTimer();

        if (!ringing) {
            if (!channelJoined) {
                leaveRtcChannel();
            }
            // RtcEngine.destroy is static and releases the engine created by initRtcEngine.
            RtcEngine.destroy();
        }
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }

        stopRingtone();
        ringing = false;
        EventBus.get(BusEvents.class).unregister(this);
    }

    /**
     * Does nothing before playRingtone has created the player; the player is kept after stopping.
     */
    private void stopRingtone() {
        if (ringtonePlayer != null) { // 停止响铃
            ringtonePlayer.stop();
        }
    }

    /**
     * Nulling the field makes repeated calls no-ops.
     */
    private void cancelTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    /**
     * Resets the counters and ticks once a second after a one-second delay, on the Timer's own
     * thread. View work is passed to the handler. Once connected, each tick posts 8, so the clock
     * reads 00:01, 00:02 and so on.
     */
    public void startCallTimer() {
        seconds = 0;
        minutes = 0;
        callTimer = new Timer();
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds++;
                // When seconds reaches 60 while ringing, message 9 ends the call as unanswered.
                // Either way, seconds rolls to 0 and minutes increments, so 60 ticks read as
                // 01:00.
                if (seconds == 60) {
                    if (ringing) {
                        handler.sendEmptyMessage(9);
                    }
                    seconds = 0;
                    minutes++;
                }
                if (!ringing) {
                    handler.sendEmptyMessage(8);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Engine callbacks passed in initRtcEngine. They only post codes to the handler, which keeps
     * view and service work on the main thread. The codes are: leave 16, first remote frame 2 with
     * the uid in arg1, join success 1, and remote offline 3 with the uid.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onLeaveChannel(RtcStats stats) {
            handler.sendEmptyMessage(16);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            handler.obtainMessage(2, uid, 0).sendToTarget();
        }

        // Remote users are shown on their first decoded frame rather than on join.
        @Override
        public void onUserJoined(final int uid, int elapsed) {
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            handler.obtainMessage(3, uid, 0)
                    .sendToTarget();
        }
    };

    /**
     * A second mapping of engine callbacks: join success 5, remote offline 6 with the uid, leave
     * 16 and remote audio mute 7.
     */
    private final IRtcEngineEventHandler rtcEventHandlerCall = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            handler.sendEmptyMessage(5);
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            handler.obtainMessage(6, uid, 0)
                    .sendToTarget();
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            handler.sendEmptyMessage(16);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            handler.sendEmptyMessage(7);
        }
    };

    /**
     * 浮动窗口触摸监听器
     */
    public class TouchListener implements View.OnTouchListener {
        public int touchSlop = 1;

        public TouchListener() {
            touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        }

        /**
         * Moves the overlay by the change in raw screen coordinates, which, unlike view-relative
         * ones, do not shift as the window itself moves. The return value tells the system whether
         * the gesture was consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX();
                    int dy = (int) event.getRawY();
                    // Example: with window x at 50, a finger moving from rawX 300 to 320 gives x
                    // 70.
                    layoutParams.x = layoutParams.x + dx - lastX;
                    layoutParams.y = layoutParams.y + dy - lastY;
                    windowManager.updateViewLayout(floatingView, layoutParams);
                    lastX = dx;
                    lastY = dy;
                    // 拖到屏幕边缘时切换为小窗
                    if (lastX < 100 || lastX > DisplayUtils.getScreenSize()[0] - 100 || lastY < 100 || lastY > DisplayUtils.getScreenSize()[1] - 100) {
                        showMiniView();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 在当前的Action事件中，得到各种坐标数值
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Any movement at all between press and release, even one pixel, counts as a
                    // drag.
                    if (downX - rawX == 0 && downY - rawY == 0) {
                        dragged = false;
                    } else {
                        dragged = true;
                    }
                    break;
            }
            return dragged;
        }
    }

    /**
     * Plays a raw resource through a lazily created player. A non-positive resource id skips
     * playback and calls the callback right away. A non-null callback replaces the player's
     * previous one. Playback exceptions are printed rather than thrown, so a failed tone does not
     * stop the call.
     */
    private void playRingtone(int resId, boolean looping, CompletionListener callback) {
        if (ringtonePlayer == null) {
            ringtonePlayer = new RingtonePlayer(this);
        }
        if (resId <= 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (callback != null) {
            ringtonePlayer.setCallback(callback);
        }
        try {
            ringtonePlayer.play(resId, looping);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a canvas's view from whatever parent holds it and returns that parent. Returns null
     * when the canvas is null or its view is not attached.
     */
    private ViewGroup detachCanvas(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Handles the bus events registered in onCreate; senders other than BusEvents are ignored.
     */
    @Override
    public void onEvent(Object sender, int id, Object... args) {
        if (sender instanceof BusEvents) {
            switch (id) {
                case 4097: // 对方已接听
                    // Caller's side of acceptance: the same steps as the agree button's onNext,
                    // minus sending an acceptance message.
                    cancelTimer();
                    stopRingtone();
                    ringing = false;
                    if (mode.equals("voice")) {
                        if (fromIm && gotoMiniView != null) {
                            gotoMiniView.setVisibility(View.VISIBLE);
                        }
                        startLocalVideoCall();
                    } else {
                        windowManager.removeView(floatingView);
                        showVideoChatView();
                        bindFloatingTouch();
                        startVideoCall();
                    }
                    break;
                case 4098:
                    // Ignored when the event's ChatMessage is for another room; with no args it
                    // applies to this call.
                    if (args != null && args.length > 0 && !((ChatMessage) args[0]).getRoomId().equals(roomId)) {
                        return;
                    }
                    stopSelf();
                    showMiniView();
                    break;
                // Same as 4098, without the room filter.
                case 4102:
                case 4104:
                    stopSelf();
                    showMiniView();
                    break;
                case 4100:
                    // Request to minimise; showMiniView decides whether it applies.
                    showMiniView();
                    break;
                case 4101: // 视频切换为语音
                    // Same room filter as 4098.
                    if (args != null && args.length > 0 && !((ChatMessage) args[0]).getRoomId().equals(roomId)) {
                        return;
                    }
                    mode = "voice";
                    // If connected, video is turned off and the current panel is rebuilt as an
                    // audio panel of the kind the call started with. If still ringing, the panel
                    // is updated in place: the switch button is hidden and the voice prompt shown.
                    if (!ringing) {
                        if (rtcEngine != null) {
                            // Video is switched off whether or not a remote stream has been shown.
                            rtcEngine.disableVideo();
                        }
                        if (windowManager != null) {
                            windowManager.removeView(floatingView);
                            if (fromIm) {
                                showInImCallView();
                            } else {
                                showAudioCallView();
                            }
                            bindFloatingTouch();
                        }
                    } else {
                        changeVoiceView.setVisibility(View.GONE);
                        contentText.setText(getResources().getString(R.string.oto_invite_voice));
                    }
                    break;
                case 4105: {
                    // Without a uid, the event is ignored.
                    if (StringUtils.isEmpty(uid)) {
                        return;
                    }
                    // Message choice, traced: the caller while ringing keeps the cancel text. The
                    // callee while ringing gets the voice hang-up text, even in video mode. Once
                    // connected, either side gets the hang-up text for the mode. All of them send
                    // state "3".
                    int message = R.string.oto_voice_cancel;
                    if (uid.equals(getCurrentUserId()) || !ringing) {
                        if (!mode.equals("voice")) {
                            if (!uid.equals(getCurrentUserId()) || !ringing) {
                                message = R.string.oto_video_hang;
                            }
                        } else if (!uid.equals(getCurrentUserId()) || !ringing) {
                            message = R.string.oto_voice_hang;
                        }
                    } else {
                        message = R.string.oto_voice_hang;
                    }

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setRoomId(roomId);
                    chatMessage.setChatType(ChatMessageType.Type.single.name());
                    chatMessage.setFrom(AccountHelper.getAccount());
                    chatMessage.setSendStatus(ChatMessage.SendStatus.init.name());
                    chatMessage.setReadStatus(ChatMessage.ReadStatus.read.name());
                    chatMessage.setTime(System.currentTimeMillis() + ChatMessageType.sn);
                    chatMessage.setType(mode.equals("voice") ? 14 : 15);
                    chatMessage.setText(getString(message));
                    chatMessage.putExtra("state", "3");
                    new ChatMessageSender().send(chatMessage);
                    stopSelf();
                    // After stopping, the exit is announced with an "oto_out" broadcast.
                    sendBroadcast(new Intent("oto_out"));
                    break;
                }
                case 4112:
                    // Shows the network-unavailable toast and ends the call.
                    Toast.makeText(GDApplication.getAppContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    }
}
