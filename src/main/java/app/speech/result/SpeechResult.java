/*
 * Serializable outcome of a voice command, holding display text, a result code and a command id.
 */
package app.speech.result;

import android.text.TextUtils;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    /**
     * The DEAL_ codes span -1 to 2 and the STAUTS_ codes span 160 to 165. An unset result is 0,
     * which reads as DEAL_SUCCESS.
     */
    public static final int DEAL_SUCCESS_FIX_SHOW = 2;
    public static final int DEAL_SUCCESS_FIX = 1;
    public static final int DEAL_SUCCESS = 0;
    public static final int DEAL_ERROR = -1;

    public static final int STAUTS_SUCCESS = 160;
    public static final int STAUTS_AI_NOT_SUPPORT_SN = 161;
    public static final int STAUTS_AI_NEED_SELECT_SN = 162;
    public static final int STAUTS_NEED_LOGIN = 163;
    public static final int STAUTS_AI_DOWNLOAD_AUTOSEARCH = 164;
    public static final int STAUTS_IS_DIAGFLAG = 165;


    private String content;
    private int result;
    private int cmdID;

    public int getCmdID() {
        return cmdID;
    }

    public void setCmdID(int cmdID) {
        this.cmdID = cmdID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Drops everything up to and including the first ']' unless that bracket is the last
        // character. For example, "[tip]Done" becomes "Done", "a]b]c" becomes "b]c", and "Done]"
        // stays unchanged; null or empty text is stored as is.
        if (!TextUtils.isEmpty(content) && content.contains("]") && content.indexOf("]") < content.length() - 1) {
            content = content.substring(content.indexOf("]") + 1);
        }
        this.content = content;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
