/*
 * Listens for a wake word with a VoiceWakeuper whose model file is named after the app_id string
 * resource, and on a hit starts dictation through RecognitionModel. init creates and configures
 * the wakeuper. startListening runs only while enabled and stops dictation first. RecognitionModel
 * and SynthesisModel call stopListening before they start their own work.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

/**
 * 语音唤醒功能的model。
 */
public class WakeupModel {
	private static WakeupModel instance;
	private Context context;
	private VoiceWakeuper wakeuper;
	private String TAG = "SpeechModel:" + WakeupModel.class.getSimpleName();

    private int retryCount = 0;
    /**
     * Checked only by startListening; turning it off does not stop a session already running.
     */
    private boolean enabled = true;
    
	public static WakeupModel getInstance(){
        if (instance == null) {
            instance = new WakeupModel();
        }
        return instance;
    }
	
	
	private String getModelPath(){
		 // The path is ivw/ followed by the app_id string and .jet, resolved inside the assets.
		 return ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "ivw/"+context.getString(R.string.app_id)+".jet");
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	
	private WakeuperListener wakeuperListener = new WakeuperListener() {
		
		@Override
		public void onVolumeChanged(int volume) {
			
		}
		
		@Override
		public void onResult(WakeuperResult result) {
			Log.d(TAG, "唤醒成功");
	        // startRecognition stops this wakeuper, so wake-word listening pauses during
	        // dictation.
	        RecognitionModel.getInstance().startRecognition();       
		}

		@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
			Log.d(TAG, "eventType:"+eventType+"arg1:"+isLast+"arg2:"+arg2);
		}
		
		@Override
		public void onError(SpeechError error) {
			Log.d(TAG, "onError:"+error.getErrorDescription()+";errorCode:"+error.getErrorCode());
		}
		
		@Override
		public void onBeginOfSpeech() {
			Log.d(TAG, "voice:onBeginOfSpeech");
		}
	};

    
    public void init(Context context){
        this.context = context;
        //获取唤醒对象
        wakeuper = VoiceWakeuper.createWakeuper(context, null);
        //配置唤醒参数
        configureWakeuper();
    }
	
	
	/**
	 * 参数配置
	 */
	private void configureWakeuper() {
		if (wakeuper == null) {
			return;
		}
		
		// 清空参数
		wakeuper.setParameter("params", null);
		
		// 设置唤醒阈值和唤醒模式
		wakeuper.setParameter("ivw_threshold", "0:10");
		wakeuper.setParameter("sst", "wakeup");
		// 设置持续进行唤醒
		wakeuper.setParameter("keep_alive", "1");
		wakeuper.setParameter("ivw_net_mode", "0");
		// 设置唤醒资源路径
		wakeuper.setParameter("ivw_res_path", getModelPath());
		// 设置唤醒录音保存路径
		wakeuper.setParameter("ivw_audio_path", Environment.getExternalStorageDirectory().getPath()+"/msc/ivw.wav");
		wakeuper.setParameter("audio_format", "wav");
	}
	
	public void stopListening(){
		try {
			if (wakeuper!=null && wakeuper.isListening()) {
				wakeuper.stopListening();
			}
		} catch (Exception e) {
			Log.e(TAG, "VoiceWakeupUtil  onFinish Exception,ex="+e.getMessage());
		}
	}
	
	public void startListening(){
		try {		
			if (enabled) {
				RecognitionModel.getInstance().stopListening();
				// Skips a second start while already listening. Before init the wakeuper is null,
				// and the resulting exception is caught and logged below.
				if(!wakeuper.isListening()){
					wakeuper.startListening(wakeuperListener);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "startVoiceWakeup Exception,ex="+e.getMessage());
		}
	}
	
	public void setEnabled(boolean enabled) {
	      this.enabled = enabled;
	}
}
