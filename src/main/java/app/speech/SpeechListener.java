package app.speech;

/**
 * Implementations return true only when they have handled the result; dispatch reports whether any
 * listener did.
 */
public interface SpeechListener {
    /**
     * 语音识别结果返回通知
     * @param speechResultCode 语音识别返回结果码
     * @param obj       语音识别返回结果
     * @return false 没有处理该识别结果
     */

    boolean onSpeechDataSuccess(int speechResultCode, Object obj);

}
