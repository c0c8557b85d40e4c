/*
 * Hosts the parts-search web page and gives it a JavaScript bridge: the page can open a browser,
 * play audio from a URL, record the microphone as raw PCM and get it back as Base64, read volume,
 * login info and location, scan a VIN and start a login. In the other direction, the fragment
 * evaluates caldevik.getpartsData in the page and parses the answer into a PartsInfo. It sends
 * that data as a release request from the title button, or uploads it before back navigation or
 * when the host activity leaves. A recording worker thread shares the recording flag and
 * audioRecord with callers, guarded by the fragment's monitor.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;

import app.config.AppConfig;
import app.config.LoginTools;
import lib.core.app.feature.device.DeviceInfo;
import lib.core.app.feature.fittings.PartsInfo;
import lib.core.app.feature.fittings.PartsRequestHelper;
import app.maintain.station.DataStreamManager;
import app.home.ModuleBaseActivity;
import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikUtil;
import lib.core.app.module.beimai.fault.FaultData;
import e.h.x.a.w.b.ActivityResultListener;
import app.speech.SpeechModel;
import app.speech2.RecognitionModel;
import app.speech2.SynthesisModel;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import lib.core.app.util.AudioUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtil;
import app.util.FileUtil;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.util2.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 北脉汽车小生态配件查询界面
 */
public class CaldevikWebFragment extends NormalWebFragment implements ActivityResultListener {
    /**
     * Read from the KEY_FAULT_CODE and KEY_SYSTEM arguments that buildFaultBundle writes, and
     * passed along with parts requests and uploads.
     */
    public String faultCode;
    public String systemName;

    /**
     * At most one player is kept; play releases the previous one before creating the next.
     */
    public MediaPlayer mediaPlayer;
    public AudioRecord audioRecord;
    /**
     * Loudness of the last buffer read, in decibels as computed by computeVolume.
     */
    public double volume;
    /**
     * Raw PCM file inside recordDir, set in configureWebView; it is overwritten on each recording
     * and deleted by clearRecordCache.
     */
    public String recordPath;
    public File recordDir;

    /**
     * Holds the string the page passed to scanVin; onActivityResultHook later uses it as the first
     * argument of callJs with the scanned result.
     */
    public String vin;

    public static void log(String msg) {
        CaldevikUtil.log("CaldevikWebFragment---" + msg);
    }

    public final void initArguments() {
        LinkedHashMap<String, Integer> buttonItems = new LinkedHashMap<>();
        // Registers the title button whose tag rightTitleClickEventPlus handles.
        buttonItems.put("BTN_TAG_RELEASE_REQ", R.string.release_req);
        resetTitleRightPlus(buttonItems);

        Bundle bundle = getArguments();
        if (bundle != null) {
            faultCode = bundle.getString("KEY_FAULT_CODE");
            systemName = bundle.getString("KEY_SYSTEM");
        }
    }

    @Override
    public void configureSettings(WebSettings webSettings) {
        super.configureSettings(webSettings);
        if (GDApplication.isMrAdaptation() && DeviceInfo.isKob2Device()) {
            // (int)(100 * 0.70f) comes out as 70, so text is drawn at 70 percent on this device
            // configuration.
            webView.getSettings().setTextZoom((int) (100 * 0.70f));
        }
    }

    @Override
    public void configureWebView(View layout) {
        // Arguments are read before the base setup runs, so faultCode and systemName are already
        // set when the page starts loading.
        initArguments();
        hideTitleRightPlus();
        super.configureWebView(layout);

        Bundle bundle = getBundle();
        if (bundle != null && bundle.getString("title") != null) {
            setTitle(bundle.getString("title"));
        } else {
            setTitle(R.string.homepage_smalleco_fittings_search);
        }
        // Recording paths are set here, so startRecord, endRecord and clearRecordCache depend on
        // configureWebView having run.
        recordDir = new File(PathUtil.buildPath(PathUtil.getAppDir(), "recorderCache"));
        recordPath = recordDir.getAbsolutePath() + File.separator + "temp.pcm";
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // A URL from the base class wins. Otherwise the small-ecology edition without a bundle
        // gets the ecology page, a bundle carrying "url" gets that address, and every other case
        // gets the home page, each service URL decorated by CaldevikUtil.getThemeParam.
        if (TextUtils.isEmpty(url)) {
            if (GDApplication.isSmallEcologyEdition() && getBundle() == null) {
                url = CaldevikUtil.getThemeParam(mContext, NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.caldevikEcologyUrl));
            } else {
                if (getBundle() != null && getBundle().getString("url") != null) {
                    url = getBundle().getString("url");
                } else {
                    url = CaldevikUtil.getThemeParam(mContext, NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.caldevikHomeUrl));
                }
            }
        }
        return url;
    }

    //打开网页浏览器
    @JavascriptInterface
    public void openBrowser(String url) {
        // The page chooses the address, and it opens in whatever app handles ACTION_VIEW, outside
        // the WebView.
        Uri uri = Uri.parse(url);
        //启动浏览器
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        log("openBrowser---" + url);
    }

    //开始播放
    @JavascriptInterface
    public void play(String url) {
        log("play---" + url);
        if (mediaPlayer != null) {
            // Releasing first means a new play call cuts off any sound still playing.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Tells the page the clip ended so it can update its controls.
                    callJs("caldevik.playstop");
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // Preparation does not block the bridge thread; playback begins in onPrepared.
            mediaPlayer.prepareAsync();//异步加载
        } catch (IOException e) {
            // If the data source is rejected, the new player stays unprepared and nothing plays
            // until stop or the next play releases it.
            e.printStackTrace();
        }
    }

    //停止播放
    @JavascriptInterface
    public void stop() {
        log("stopPlay");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void clearRecordCache() {
        // Every file in the cache directory is deleted, not only temp.pcm.
        if (recordDir.exists()) {
            File[] files = recordDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    //开始录音
    @JavascriptInterface
    public void startRecord() {
        log("startRecord");
        // Any earlier recording loop is ended and its recorder released before the cache is
        // cleared and a new file is opened.
        stopRecording();
        clearRecordCache();
        new Thread(new Runnable() {
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(recordPath);
                    // Format is 16 kHz mono 16-bit PCM, so the file grows by 32000 bytes per
                    // second.
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioConfig.sampleRateInHz, AudioConfig.recordFormat, AudioConfig.audioFormat, AudioConfig.bufferSize);
                    byte[] buffer = new byte[AudioConfig.bufferSize];
                    audioRecord.startRecording();
                    recording = true;

                    // The monitor is held for the whole loop, so stopRecording's synchronized
                    // block waits until the loop exits before releasing audioRecord, and no read
                    // runs on a released recorder.
                    synchronized (CaldevikWebFragment.this) {
                        long flag = System.currentTimeMillis();
                        // The loop ends when stopRecording clears recording or after 60 seconds, a
                        // cap of about 1.92 MB of audio. In the timed case the recorder keeps
                        // running until the next stopRecording.
                        while (recording) {
                            int bufferReadSize = audioRecord.read(buffer, 0, AudioConfig.bufferSize);
                            if (bufferReadSize > 0) {//读取的实际字节数大于0才写入文件
                                fos.write(buffer, 0, bufferReadSize);
                            }
                            computeVolume(buffer);
                            long now = System.currentTimeMillis();
                            if (now - flag > 60 * 1000) {
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                log("startRecord---end");
            }
        }).start();
    }

    //计算音量
    public final void computeVolume(byte[] data) {
        // Squares each 16-bit sample into an int, which cannot overflow since 32768 squared is
        // 1073741824, and sums them in a long. Ten times log10 of the mean square gives the level:
        // samples all equal to 100 give a mean square of 10000 and 40 dB, while a fully silent
        // buffer gives negative infinity.
        short[] tempData = AudioUtils.toShortArray(data);
        long v = 0;
        for (short aTempData : tempData) {
            v += aTempData * aTempData;
        }
        volume = 10 * Math.log10(v / (double) tempData.length);
    }

    //获取音量
    @JavascriptInterface
    public double getVolume() {
        // Reports 0 whenever no recorder exists, including after stopRecording, rather than the
        // last stored volume.
        double ret = audioRecord == null ? 0 : volume;
        log("getVolume---" + ret);
        return ret;
    }

    //结束录音
    @JavascriptInterface
    public String endRecord() {
        log("endRecord");
        // Stopping first waits for the worker to leave its loop, so the file is complete before it
        // is read.
        stopRecording();
        String base64Str = null;
        try {
            byte[] audioBytes = FileUtil.readBytes(recordPath);
            // Base64.DEFAULT inserts line breaks into the output. If reading fails, the page
            // receives null.
            base64Str = Base64.encodeToString(audioBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PCM file is deleted once its contents have been encoded, so each recording can be
        // fetched only once.
        clearRecordCache();
        log("endRecord---" + base64Str);
        return base64Str;
    }

    //获取用户名与序列号
    @JavascriptInterface
    public String getLoginInfo() {
        log("getLoginInfo");
        String username = PreferenceHelper.getInstance(mContext).getString("login_username");
        // Returns null when no username is stored, which the page can treat as logged out.
        // Otherwise it returns JSON holding username and the device serial number.
        if (TextUtils.isEmpty(username)) return null;
        String sn = AppUtils.getSerialNo(mContext);
        try {
            JSONObject jo = new JSONObject();
            jo.put("username", username);
            jo.put("sn", sn);
            log("getLoginInfo---" + jo);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取车厂地址
    @JavascriptInterface
    public String getAreaGps() {
        log("getAreaGps");
        String[] gps = DataStreamManager.getInstance(mContext).getLocation();
        // Index 0 becomes x and index 1 becomes y; an empty entry becomes 0 instead of being
        // parsed.
        double x = TextUtils.isEmpty(gps[0]) ? 0 : Double.parseDouble(gps[0]);
        double y = TextUtils.isEmpty(gps[1]) ? 0 : Double.parseDouble(gps[1]);

        JSONObject ret = new JSONObject();
        try {
            ret.put("x", x);
            ret.put("y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log("getAreaGps---" + ret.toString());
        return ret.toString();
    }

    @JavascriptInterface
    public void clearHistory() {
        log("clearHistory");
        Activity activity = getActivity();
        // Bridge methods are called off the UI thread, and the WebView must be touched on the UI
        // thread, so the clear is posted. It is skipped when the fragment is detached.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        });
    }

    @JavascriptInterface
    public void login() {
        log("login");
        LoginTools.startLogin(mContext);
    }

    public int resumeCount = 0;

    @Override
    public void onPageFinishedHook() {
        super.onPageFinishedHook();
    }

    @Override
    public void onProgressComplete() {
        super.onProgressComplete();
        // Counts completed loads. The second completion on the first run ever, as tracked by the
        // First_CaldevikWebFragment preference, reloads the URL once. Later completions, and every
        // later launch, skip this because the flag is stored as false.
        resumeCount++;
        if (PreferenceHelper.getInstance(mContext).getBoolean("First_CaldevikWebFragment",
                true) && resumeCount == 2) {
            PreferenceHelper.getInstance(mContext).putBoolean(
                    "First_CaldevikWebFragment", false);
            if(webView!=null){
                webView.loadUrl(getUrl());
            }
        }
    }

    @JavascriptInterface
    public void scanVin(String vin) {
        log("scanVin---" + vin);
        this.vin = vin;
        // Request code 1003 is the one onActivityResultHook checks. When startScan reports no app
        // to handle the scan, a tip dialog is shown instead.
        boolean hasActivity = StringUtils.startScan(getActivity(),
                1003, 0);

        if (!hasActivity) {
            MessageDialog messageDialog = new MessageDialog(mContext);
            messageDialog.showMessage(R.string.common_title_tips,
                    R.string.caldevik_no_vin_scan_app_tip);
        }
    }

    @Override
    public void onActivityResultHook(int requestCode, int resultCode, Intent data) {
        log("onResult");
        String vinString = null;
        if (data != null) {
            Bundle extData = data.getExtras();
            if (extData != null) {
                vinString = extData.getString("result");
                log("onResult---" + vinString);
            }
        }

        // Results are passed to the page only for the scan request and only when a non-empty
        // "result" extra came back.
        if (requestCode == 1003 && !TextUtils.isEmpty(vinString)) {
            callJs(vin, vinString);
        }
    }

    /**
     * Written by stopRecording and read in the worker's loop; clearing it is the only way, besides
     * the 60-second cap, to end a recording.
     */
    public boolean recording;

    public final void stopRecording() {
        log("stopRecord");
        // The flag is cleared before taking the monitor; otherwise the worker, which holds the
        // monitor while looping, would never let this block run.
        recording = false;
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback and recording are both torn down with the view, so neither outlives the page.
        stop();
        stopRecording();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back inside a ModuleBaseActivity is always consumed here. With history, the parts data
        // is uploaded and the base handling runs later in the callback; without history, an exit
        // confirmation is shown instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getActivity() instanceof ModuleBaseActivity) {
            ModuleBaseActivity moduleBaseActivity = (ModuleBaseActivity) getActivity();

            if (this.webView.canGoBack()) {
                uploadPartsData(new PartsDataCallback() {
                    @Override
                    public void onPartsData(PartsInfo data) {
                        CaldevikWebFragment.super.onKeyDown(keyCode, event);
                    }
                });
            } else {
                moduleBaseActivity.showExitConfirm();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideXiaoYuan();
        // The assistant's speech stops while the page is visible and is started again in onStop,
        // so the page can use the microphone and speaker for itself.
        SpeechModel.getInstance().stopSpeech();
    }

    @Override
    public void onStop() {
        super.onStop();
        showXiaoYuan();
        SpeechModel.getInstance().start();
    }

    /**
     * The voice assistant (小元) leaves the microphone and the speaker to this page, which records and
     * plays voice itself: what it is saying and a command it is listening to stop.
     */
    private void hideXiaoYuan() {
        // Cuts off the assistant's current speech and any listening still in progress.
        SynthesisModel.getInstance().stopSpeaking();
        RecognitionModel.getInstance().stopListening();
    }

    /** The assistant comes back with the wake-up that onStop starts again; nothing else of it was put away. */
    private void showXiaoYuan() {
    }

    @Override
    public void rightTitleClickEventPlus(String tag, View v) {
        super.rightTitleClickEventPlus(tag, v);
        switch (tag) {
            case "BTN_TAG_RELEASE_REQ":
                submitReleaseRequest();
                break;
        }
    }

    /**
     * 发送配件请求
     */
    public final void submitReleaseRequest() {
        log("releasePartsData()");
        fetchPartsData(new PartsDataCallback() {
            @Override
            public void onPartsData(PartsInfo data) {
                if (data == null || data.getPartsdata() == null || data.getPartsdata().size() == 0) {
                    ToastUtils.show(getActivity(), R.string.no_fittings_info);
                } else {
                    // Sends the vehicle fields from the page together with the fault code and
                    // system from the arguments.
                    PartsRequestHelper.sendReleaseRequest(getActivity(), data.getFactory(), data.getSeries(), data.getYearname(), faultCode, systemName, data.getPartsdata());
                }
            }
        });
    }

    //获取配件数据回调
    public interface PartsDataCallback {
        void onPartsData(PartsInfo data);
    }

    //获取配件请求信息
    public void fetchPartsData(final PartsDataCallback callback) {
        log("getpartsData()");
        // With a null callback nothing is asked of the page.
        if (callback == null) {
            return;
        }

        // Evaluates the script in the page, and the value comes back asynchronously as a JSON
        // string.
        callJs("caldevik.getpartsData", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                log("onReceiveValue---" + value);

                PartsInfo data = null;
                try {
                    // Malformed or empty JSON is logged, and the callback receives null instead.
                    data = new Gson().fromJson(value, PartsInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    log(e.getMessage());
                }
                // The callback runs once per answer, whether or not parsing worked.
                callback.onPartsData(data);
            }
        });
    }

    //上传配件数据
    public void uploadPartsData(final PartsDataCallback callback) {
        PartsRequestHelper.log("uploadPartsData()");
        fetchPartsData(new PartsDataCallback() {
            @Override
            public void onPartsData(PartsInfo data) {
                // Uploads only when there is at least one part; empty or unparsed data is logged
                // and skipped.
                if (data == null || data.getPartsdata() == null || data.getPartsdata().size() == 0) {
                    PartsRequestHelper.log("data is null");
                } else {
                    PartsRequestHelper.uploadParts(getActivity(), PartsRequestHelper.getUploaderId(), data.getFactory(), data.getSeries(), data.getYearname(), faultCode, systemName, data.getPartsdata(), new PartsRequestHelper.UploadCallback() {
                        @Override
                        public void onFailure(String msg) {
                            PartsRequestHelper.log("onFailure---" + msg);
                        }

                        @Override
                        public void onSuccess() {
                            PartsRequestHelper.log("onSuccess");
                        }
                    });
                }
                // The caller's callback runs right after the upload is started, not from
                // UploadCallback, so navigation never depends on the upload succeeding.
                if (callback != null) {
                    callback.onPartsData(data);
                }
            }
        });
    }

    /**
     * Builds the fragment arguments for a fault: parameter c is Base64 of JSON with vin and the
     * fault item, and p is Base64 of JSON with code and memo. Whitespace is stripped from each,
     * then each is URL-encoded because Base64 uses '+', '/' and '='. They are appended, with r
     * from CaldevikManager, to the themed fault URL. Any exception yields an empty Bundle.
     */
    public static Bundle buildFaultBundle(Context context, String vin, String code,
                                          String memo, FaultData.FaultItem itemData, String system) {

        String url = "";
        try {
            JSONObject cJson = new JSONObject();
            JSONObject pJson = new JSONObject();

            cJson.put("vin", vin);
            // The fault item's toString must be valid JSON; otherwise the exception makes the
            // method return an empty Bundle.
            cJson.put("data", new JSONObject(itemData.toString()));
            pJson.put("code", code);
            pJson.put("memo", memo);

            log("cJson---" + cJson.toString());
            log("pJson---" + pJson.toString());

            String c = Base64.encodeToString(cJson.toString().getBytes(), Base64.DEFAULT);
            String p = Base64.encodeToString(pJson.toString().getBytes(), Base64.DEFAULT);
            String cValue = c.replaceAll("[\\s*\t\n\r]", "");
            String pValue = p.replaceAll("[\\s*\t\n\r]", "");
            cValue = URLEncoder.encode(cValue, "utf-8");
            pValue = URLEncoder.encode(pValue, "utf-8");
            url = CaldevikUtil.getThemeParam(context, (NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.caldevikFaultUrl)));
            url = NetworkUtils.ApiClientHelper.appendParams(url, "c", cValue, "p", pValue, "r", CaldevikManager.getInstance(context).getRet(memo));
            log("url---" + url);
        } catch (Exception e) {
            e.printStackTrace();
            return new Bundle();
        }

        Bundle arguments = NormalWebFragment.getBundle(url);
        // Without a system name, the memo is stored as KEY_SYSTEM and no fault code is set. With
        // one, both code and system are set for initArguments to read.
        if (TextUtils.isEmpty(system)) {
            arguments.putString("KEY_SYSTEM", memo);
        } else {
            arguments.putString("KEY_FAULT_CODE", code);
            arguments.putString("KEY_SYSTEM", system);
        }
        return arguments;
    }

    public static class AudioConfig {
        private static final int sampleRateInHz = 16000;
        private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private static final int recordFormat =  AudioFormat.CHANNEL_IN_MONO;
        /**
         * Twice the minimum buffer the platform reports for 16 kHz mono 16-bit recording; it sizes
         * both the AudioRecord and each read.
         */
        public static final int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, recordFormat, audioFormat)*2;
    }
}
