/*
 * Speaks text with an offline SpeechSynthesizer using a voice packaged in the app's assets. init
 * creates the synthesizer, takes a dialog from DialogManager and sets the parameters. speak and
 * speakResource first stop dictation and wake-word listening, then synthesize only when init has
 * run and AppUtils reports speech enabled. After playback completes without error, a showing,
 * non-cancelled dialog sends control back to RecognitionModel.startRecognition; otherwise the
 * dialog is dismissed. Speaking and listening therefore alternate.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import app.home.item.SpeechDialog;
import app.report2.DialogManager;
import app.util2.AppUtils;

/**
 * 语音合成功能的model。
 */
public class SynthesisModel {
	private static SynthesisModel instance;
	private String TAG = "SpeechModel:" + SynthesisModel.class.getSimpleName();
	private SpeechSynthesizer synthesizer;
	private Context context;
	/**
	 * Obtained in init; onCompleted decides from its state whether to listen again.
	 */
	private SpeechDialog dialog;


	public static SynthesisModel getInstance(){
        if (instance == null) {
            instance = new SynthesisModel();
        }

        return instance;
	}

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
	        	Log.d(TAG, "InitListener init() code = " + code);
	        	if (code != 0) {
	        		Log.d(TAG,"初始化失败,错误码："+code);
	        	}
        }
    };

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        //会话结束回调接口，没有错误时，error为null
        @Override
        public void onCompleted(SpeechError error) {
        	// Errors are only logged: the dialog is neither dismissed nor returned to listening.
        	if (error == null) {
        		Log.d(TAG,"播放完成.");
        		if (dialog.isShowing() && !dialog.isCancelled()) {
        			// Hands control back to dictation, then puts the dialog in listening state
        			// with the prompt text.
        			RecognitionModel.getInstance().startRecognition();
        			dialog.setListening(true);
                    dialog.setText(context.getString(R.string.what_can_i_help_you));
				}else{
					dialog.setListening(true);
					dialog.dismiss();
				}
        	} else {
        		Log.d(TAG,error.getPlainDescription(true));
        	}
        }
        
        public void onSpeakBegin() {
			Log.d(TAG, "开始播放");
        }
        public void onSpeakPaused() {
			Log.d(TAG, "暂停播放");
        }
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }
        public void onSpeakResumed() {
			Log.d(TAG, "继续播放");
        }
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }
        public void onEvent(int eventType, int arg1, int arg2,Bundle obj) {
        }
    };
	
	private static String VOICE_NAME = "xiaoyan";
	
	/**
	 * Joins two asset resource paths with a semicolon: tts/common.jet first, then the .jet file
	 * named by VOICE_NAME.
	 */
	private String getResourcePaths(){
		 StringBuffer tempBuffer = new StringBuffer();
		 ResourceUtil.RESOURCE_TYPE assets = ResourceUtil.RESOURCE_TYPE.assets;
		    tempBuffer.append(ResourceUtil.generateResourcePath(context, assets, "tts/common.jet"));
		    tempBuffer.append(";");
		    tempBuffer.append(ResourceUtil.generateResourcePath(context, assets,"tts/" + VOICE_NAME + ".jet"));
		 return tempBuffer.toString(); 
	}
	
	/**
	 * configureSynthesizer must follow createSynthesizer because it returns early while the
	 * synthesizer is null.
	 */
	public void init(Context context){
		this.context = context;
		//创建合成对象
		synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
		//创建dialog
		dialog = DialogManager.getInstance().createDialog(-2);
		//参数配置
		configureSynthesizer();
	}
	
	
	public void stopSpeaking() {
		if (synthesizer != null) {
			synthesizer.stopSpeaking();
		}
    }
	    
	
    /**
	 * 参数设置
	 */
	private void configureSynthesizer() {
		if (synthesizer == null) {
			return;
		}
		// 清空参数
		synthesizer.setParameter("params", null);
		// 设置本地合成引擎
		synthesizer.setParameter("engine_type", "local");
		// 设置本地资源路径
		synthesizer.setParameter("tts_res_path", getResourcePaths());
		// 设置发音人
		synthesizer.setParameter("voice_name", VOICE_NAME); 
		//设置合成语速
		synthesizer.setParameter("speed", "50");
		//设置合成音调
		synthesizer.setParameter("pitch", "50");
		//设置合成音量
		synthesizer.setParameter("volume", "100");
		//设置播放器音频流类型
		synthesizer.setParameter("stream_type", "3");
		// 设置播放合成音频时请求音频焦点
		synthesizer.setParameter("request_audio_focus", "true");
		// 设置音频保存格式和路径
		synthesizer.setParameter("audio_format", "wav");
		synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
	}
	
	    
    public void speakResource(int resId) {
    	RecognitionModel.getInstance().stopListening();
    	WakeupModel.getInstance().stopListening();
        // Both listeners are stopped even when the method then returns without speaking, so a
        // disabled speech setting still ends dictation and wake-word listening.
        if (synthesizer == null || context == null || !AppUtils.isSpeechEnabled(context)) {
            return;
        }
        
        //开始合成
       int code =  synthesizer.startSpeaking(context.getString(resId), synthesizerListener);
       Log.d(TAG, "startSpeaking:" + code);
    }
    
    public void speak(String text) {
    	RecognitionModel.getInstance().stopListening();
    	WakeupModel.getInstance().stopListening();
        // Same guard as speakResource; here the start code is neither logged nor checked.
        if (synthesizer == null || context == null || !AppUtils.isSpeechEnabled(context)) {
            return;
        }
        //开始合成
        synthesizer.startSpeaking(text, synthesizerListener);
	}

}
