/*
 * Lazily created singleton that sets up the speech SDK and the recognition, wake-up and synthesis
 * models, turns wake-up listening on and off, and sends each recognition event to the registered
 * SpeechListener objects. Listeners and tracked objects are kept in plain lists on the one shared
 * instance. Both lists reject duplicates by equals, and a fragment listener only receives events
 * while it is visible.
 */
package app.speech;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.iflytek.cloud.SpeechUtility;

import app.speech2.RecognitionModel;
import app.speech2.SynthesisModel;
import app.speech2.WakeupModel;

import java.util.ArrayList;

/**
 * 科大讯飞 语音管理类
 *
 */
public class SpeechModel {
    // 单例
    public static volatile SpeechModel instance = null;

    public String tag = "SpeechModel:" + SpeechModel.class.getSimpleName();

    //监听模式
    public int mode = 1;

    //是否正在监听
    public boolean running = false;

    //语音监听
    public ArrayList<Object> objects = new ArrayList<>();


    //结果返回接口
    public ArrayList<SpeechListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from each creating one.
     */
    public static SpeechModel getInstance() {
        if (null == instance) {
            synchronized (SpeechModel.class) {
                if (null == instance) {
                    instance = new SpeechModel();
                }
            }
        }
        return instance;
    }

    /**
     * 返回语音事件
     *
     * @param event 事件代码
     * @param b     事件内容
     * @return 是否有监听者处理了这次语音事件消息
     */
    public boolean dispatchData(int event, Object b) {
        // Every non-null listener is offered the event. A true answer does not stop the loop; it
        // only makes the method return true, so several listeners may act on one event.
        boolean onetime = false;
        for (int i = 0; i < listeners.size(); i++) {
            SpeechListener l = listeners.get(i);
            if (null != l) {

                // A fragment that is not visible is skipped entirely, so a hidden screen does not
                // react to a voice command.
                if (l instanceof BaseFragment) {
                    BaseFragment b_fg = (BaseFragment) l;
                    if (b_fg.isVisible()) {
                        if (l.onSpeechDataSuccess(event, b)) {
                            onetime = true;
                        }
                    }
                } else {
                    if (l.onSpeechDataSuccess(event, b)) {
                        onetime = true;
                    }
                }
            }
        }

        return onetime;
    }


    public void addObject(Object b) {
        if (!objects.contains(b)) {
            objects.add(b);
        }
    }

    public void addListener(SpeechListener b) {
        if (!listeners.contains(b)) {
            listeners.add(b);
        }
    }

    public void stopSpeech() {
        WakeupModel.getInstance().setEnabled(false);
        WakeupModel.getInstance().stopListening();
    }


    public boolean hasObjects() {
        return !objects.isEmpty();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Builds an SDK parameter string of the form appid=(value of R.string.app_id),engine_mode=msc
     * and creates the SDK utility before the three models are initialised.
     */
    public void init(Context context) {
        StringBuffer param = new StringBuffer();
        param.append("appid=" + context.getString(R.string.app_id));
        param.append(",");
        param.append("engine_mode=" + "msc");
        SpeechUtility.createUtility(context, param.toString());

        RecognitionModel.getInstance().init(context);
        WakeupModel.getInstance().init(context);
        SynthesisModel.getInstance().init(context);
    }


    public void removeObject(Object b) {
        if (objects.contains(b)) {
            objects.remove(b);
        }
    }

    public void removeListener(Object b) {
        if (listeners.contains(b)) {
            listeners.remove(b);
        }
    }

    public void setMode(int b_mode) {
        mode = b_mode;
    }

    public void start() {
        // Only acts when wake-up is disabled, so repeated start calls do not restart listening;
        // stopSpeech clears that flag again.
        if (!WakeupModel.getInstance().isEnabled()) {
            WakeupModel.getInstance().setEnabled(true);
            WakeupModel.getInstance().startListening();
        }
    }
}
