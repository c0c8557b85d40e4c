/*
 * Runs cloud dictation for a voice dialog: init creates the SpeechRecognizer, sets its parameters
 * and uploads a user word list. startRecognition stops wake-word listening, opens a dialog from
 * DialogManager, starts listening and starts a once-per-second timeout timer. The recognizer
 * listener writes text and volume into the dialog and turns each non-empty result into a command
 * via CommandParser. The command is then dispatched through SpeechModel, matched through
 * CommandMatcher, or answered with a spoken fallback message through SynthesisModel. init must run
 * before startRecognition, and the listener callbacks rely on the dialog that startRecognition
 * stores.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import app.home.item.SpeechDialog;
import app.report2.DialogManager;
import app.speech.SpeechModel;
import app.speech.result.SpeechResult;

/**
 * 语音识别相关的model。
 */
public class RecognitionModel {
    private static String TAG = "SpeechModel:" + RecognitionModel.class.getSimpleName();
    private static RecognitionModel instance;
    private Context context;
    private SpeechDialog dialog;

    public static RecognitionModel getInstance() {
        if (instance == null) {
            instance = new RecognitionModel();
        }
        return instance;
    }

    /**
     * Null until init runs; stopListening and configureRecognizer do nothing in that state.
     */
    private SpeechRecognizer recognizer;// 语音识别对象
    private final int mode = 1;
    /**
     * configureRecognizer resets this to false. It selects translation parsing in onResult and the
     * 14002 branch in onError.
     */
    private boolean translateEnabled = false;
    /**
     * Shared by uploadUserLexicon and startListening. When the SDK call throws, the field keeps
     * the code stored by the earlier call, and that value is what gets checked and logged.
     */
    private int errorCode = 0;

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                Log.d(TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    //上传用户定义热词
    private void uploadUserLexicon() {
        // The asynchronous upload outcome arrives in lexiconListener; the code returned by
        // updateLexicon is checked separately below.
        String json = SpeechJsonUtil.buildUserWordJson(UserLexiconProvider.getInstance().getUserWords());
        try {
            errorCode = recognizer.updateLexicon("userword", json, lexiconListener);
        } catch (Exception e) {
            Log.d(TAG, "上传热词异常：" + e.getMessage());
        }

        if (errorCode != 0) {
            Log.d(TAG, "上传热词失败,错误码：" + errorCode);
        }
    }


    /**
     * Order matters: configureRecognizer and uploadUserLexicon both act on the recognizer created
     * first. The context is kept for string lookups in later callbacks.
     */
    public void init(Context context) {

        this.context = context;
        //获取识别对象
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        //设置识别参数
        configureRecognizer();
        //上传热词库
        uploadUserLexicon();
    }

    private LexiconListener lexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error != null) {
                Log.d(TAG, "上传热词失败：" + error.toString());
            } else {
                Log.d(TAG, "上传热词成功：");
            }
        }
    };

    /**
     * Every callback except onBeginOfSpeech and onEvent reads the dialog field, so they assume
     * startRecognition has stored one.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // Routes errors by code. 14002 matters only with translation on. 20001 speaks a
            // localized message. 10118 passes an empty message, which reportError ignores, and
            // only while recording. Any other code goes to showResult with empty text.
            if (translateEnabled && error.getErrorCode() == 14002) {
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                reportError("请确认是否已开通翻译功能");
            } else if (error.getErrorCode() == 20001) {
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                reportError(context.getString(R.string.speech_recognize_err_msg3));
            } else if (error.getErrorCode() == 10118) {
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                if (dialog.isRecording()) {
                    reportError("");
                }
            } else {
                Log.d(TAG, error.getPlainDescription(true));
                showResult("", null);
            }

        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "结束说话");
            //对话框仍显示时继续听写
            if (dialog.isShowing()) {
                // Passing false forces a new session even if the recognizer still reports
                // listening, so dictation keeps restarting until the dialog closes.
                startListening(false);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result restarts the timeout count, so the 30-tick limit runs from the last
            // result, not from when the dialog opened.
            tickCount = 0;
            if (translateEnabled) {
                //翻译结果解析
                onTranslateResult(results);
            } else {
                //结果为空或只有句号时不解析
                String text = SpeechJsonUtil.parseResultJson(results.getResultString());
                // Empty text or a lone full stop is dropped before any command handling, leaving
                // the dialog unchanged.
                if(TextUtils.isEmpty(text) || "。".equals(text)){
                    Log.d("haizhi","录音结束，不需要解析" + results.getResultString());
                    return;
                }
                Log.d("haizhi","onResult:" + text);
                dialog.setText(text);

                Log.d(TAG, "RecognizerResult:" + text);
                CommandParser.CommandParseBean commandParseBean = CommandParser.getInstance().parse(results.getResultString());
                Log.d(TAG, "SpeakerCmdParseBean:" + commandParseBean.toString());
                Log.d("haizhi","SpeakerCmdParseBean:" + commandParseBean.toString());
                boolean dispatchResult = false;
                if (commandParseBean.getCmdSpeakOrderBean() != null) {
                    Log.d("haizhi","id:" + commandParseBean.getCmdSpeakOrderBean().getOrderId());
                    // An order id of Integer.MIN_VALUE means the parser found no order.
                    // handleCommand then tries CommandMatcher, and only if it returns false is the
                    // text shown through showResult.
                    if (commandParseBean.getCmdSpeakOrderBean().getOrderId() == Integer.MIN_VALUE) {
                        if (handleCommand(text)) {
                            return;
                        }
                        showResult(text, null);
                    } else {
                        //派送信息
                        dispatchResult = SpeechModel.getInstance().dispatchData(commandParseBean.getCmdSpeakOrderBean().getOrderId(), commandParseBean);
                        //如果dispatch成功，关闭对话框
                        if (dispatchResult) {
                            dismissDialog();
                        } else {
                            showResult(text, null);
                        }
                    }
                } else {
                    showResult(text, null);

                }

            }

            if (isLast) {
                Log.d(TAG, "isLast：" + isLast);
            }


        }

        @Override
        public void onVolumeChanged(int i, byte[] data) {
            dialog.setVolume(i);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

    private int tickCount = 0;
    private final int timeoutSeconds = 30;//超时时间
    /**
     * Timeout ticker: a message with what 1 and arg1 1 is one tick. startTimer sends the first
     * tick at once (count 1), and each later tick follows 1000 ms after the previous one. Tick 31,
     * the first count above 30, dismisses the dialog about 30 seconds after the last reset.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    tickCount++;
                    if (tickCount > timeoutSeconds) {
                        dismissDialog();
                        if (timerHandler.hasMessages(1)) {
                            timerHandler.removeMessages(1);
                        }
                    } else {
                        // A hidden dialog stops the rescheduling, which ends the timer without a
                        // dismiss.
                        if (dialog.isShowing()) {
                            Message message = timerHandler.obtainMessage(1, 1, 0);
                            timerHandler.sendMessageDelayed(message, 1000);
                        }
                    }
                }
            }
        }
    };

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Maps a CommandMatcher result. 0 speaks a success message containing the text and closes the
     * dialog, and 1 closes it silently. 2 and -1 pass the match to showResult. A null result or
     * any other code returns false, so the caller shows the generic message.
     */
    private boolean handleCommand(String text) {
        SpeechResult result = CommandMatcher.getInstance().match(text);

        if (result == null) {
            return false;
        }

        switch (result.getResult()) {
            case 0:
                SynthesisModel.getInstance().speak(context.getString(R.string.speech_deal_cmd_success, text));
                dismissDialog();
                return true;
            case 1:
                dismissDialog();
                return true;
            case 2:
            case -1:
                showResult(text, result);
                return true;
            default:
                return false;
        }
    }

    /**
     * Has no effect before init or when no session is active; SynthesisModel and WakeupModel call
     * this before starting their own work.
     */
    public void stopListening() {
        if (recognizer != null && recognizer.isListening()) {
            recognizer.stopListening();
        }
    }

    private void onTranslateResult(RecognizerResult results) {
        String dst = SpeechJsonUtil.extractTranslation(results.getResultString(), "dst");
        String src = SpeechJsonUtil.extractTranslation(results.getResultString(), "src");

        if (TextUtils.isEmpty(dst) || TextUtils.isEmpty(src)) {
            Log.d(TAG, "解析结果失败，请确认是否已开通翻译功能。");
        } else {
            Log.d(TAG, "原始语言:\n" + src + "\n目标语言:\n" + dst);
        }
    }

    /**
     * 开始识别语音
     *
     * @param isNewSession true:若正在听写则不重新开始 false:总是重新开始听写
     */
    private void startListening(boolean isNewSession) {
        // With isNewSession true a running session is kept; with false startListening is called
        // again regardless.
        if (recognizer.isListening() && isNewSession) {
            return;
        }
        try {
            errorCode = recognizer.startListening(recognizerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode != 0) {
            Log.d(TAG, "听写失败,错误码：" + errorCode);
        } else {
            Log.d(TAG, "开始听写");
        }
    }

    /**
     * 参数设置
     */
    public void configureRecognizer() {
        // Returns before init. It then clears earlier parameters, so repeated calls do not stack
        // settings.
        if (recognizer == null) {
            return;
        }

        // 清空参数
        recognizer.setParameter("params", null);
        // 设置识别引擎
        recognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        recognizer.setParameter("text_encoding", "utf-8");

        // Forced false here, so the translation parameters below are skipped and onResult takes
        // the plain dictation path.
        translateEnabled = false;
        if (translateEnabled) {
            Log.i(TAG, "translate enable");
            recognizer.setParameter("asr_sch", "1");
            recognizer.setParameter("addcap", "translate");
            recognizer.setParameter("trssrc", "its");
        }

        if (translateEnabled) {
            recognizer.setParameter("orilang", "cn");
            recognizer.setParameter("translang", "en");
        }
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "zh_cn");

        // Silence limits in milliseconds, 10000 before speech begins and 1000 after it stops.
        // Reaching the end limit ends the utterance, and onEndOfSpeech then restarts listening
        // while the dialog shows.
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "1000");


        recognizer.setParameter("asr_ptt", "0");

        // 设置音频保存格式和路径
        recognizer.setParameter("audio_format", "wav");
        String path = Environment.getExternalStorageDirectory() + "/msc/iat.wav";
        recognizer.setParameter("asr_audio_path", path);

    }

    /**
     * Ignores an empty message entirely. Otherwise it clears the listening state, speaks and shows
     * the message, and enables the button.
     */
    private void reportError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog.setListening(false);
            SynthesisModel.getInstance().speak(msg);
            dialog.setText(msg);
            dialog.setButtonEnabled(true);
        }
    }


    /**
     * setListening(false) runs before the visibility check, so the state is cleared even when
     * nothing is shown. Empty text gives speech_recognize_err_msg2. A -1 result with content gives
     * speech_recognize_err_msg1 plus the guide text, and a 2 result uses its content verbatim.
     * Otherwise the message is speech_recognize_err_msg with the text.
     */
    private void showResult(String result, SpeechResult speechResult) {
        dialog.setListening(false);

        if (!dialog.isShowing()) {
            return;
        }

        String msg;

        if (TextUtils.isEmpty(result)) {
            msg = this.context.getString(R.string.speech_recognize_err_msg2);
        } else {
            msg = this.context.getString(R.string.speech_recognize_err_msg, result);
            if (speechResult != null && !TextUtils.isEmpty(speechResult.getContent())) {
                if (-1 == speechResult.getResult()) {
                    msg = this.context.getString(R.string.speech_recognize_err_msg1, result) + ",\n" + this.context.getString(R.string.speech_recognize_guide_msg, speechResult.getContent());
                } else if (2 == speechResult.getResult()) {
                    msg = speechResult.getContent();
                }
            }

        }
        // speak stops this recognizer first. When playback completes, SynthesisModel may start
        // recognition again, which is how a spoken message leads back into listening.
        SynthesisModel.getInstance().speak(msg);

        dialog.setText(msg);
        dialog.setButtonEnabled(false);
    }

    /**
     * Queued ticks are removed first so a restart does not leave two tick chains running at double
     * rate.
     */
    private void startTimer() {
        tickCount = 0;
        if (timerHandler.hasMessages(1)) {
            timerHandler.removeMessages(1);
        }
        Message message = timerHandler.obtainMessage(1, 1, 0);
        timerHandler.sendMessage(message);
    }

    public void startRecognition() {
        // The condition reduces to mode 2, and only then is the parser state reset.
        if (SpeechModel.getInstance().getMode() != 1 && SpeechModel.getInstance().getMode() == 2) {
            CommandParser.getInstance().reset();
        }
        WakeupModel.getInstance().stopListening();
        // Requests a new dialog on every call and replaces the stored one; a null dialog aborts
        // before any listening starts.
        dialog = DialogManager.getInstance().createDialog(-2);
        if (dialog == null) {
            return;
        }
        dialog.show();
        startListening(true);
        startTimer();
    }
}
