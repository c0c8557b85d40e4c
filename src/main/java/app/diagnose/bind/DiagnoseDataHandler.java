package app.diagnose.bind;


/*GEN*/
public class DiagnoseDataHandler {
    public static String runningInfo;

    /*FILL*/ public void sendResult(String arg0, String arg1, int arg2) {
        // parentCallback.sendResult("86", "00" + feedbackInfo, 3); | parentCallback.sendResult("86", "ff", 3);
    }

    /*FILL*/ public void sendTextCommand(String arg0, String arg1, int arg2) {
        // programmingHelper.sendTextCommand("72", "01", 3); | programmingHelper.sendTextCommand("72", "00", 3);
    }
}
