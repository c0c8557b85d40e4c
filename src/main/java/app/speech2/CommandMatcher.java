package app.speech2;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.speech.command.CommandResolver;
import app.speech.result.SpeechResult;

import java.util.Locale;

/**
 * Turns recognised speech into a voice command of the registered screen: the text names a page by
 * its title (e.g. "my reports" opens command 1001), and the screen's resolver carries the command
 * out. The flags tell whether speech, wake-up and listening are on.
 */
public class CommandMatcher {
    /** Command ids and the title that names each (the page the command opens). */
    public static final int[][] COMMAND_TITLES = {
            {1001, R.string.mine_myreport_title},
            {1002, R.string.sample_datastream},
            {1003, R.string.mine_activation_title},
            {1004, R.string.mine_firmware_fix},
            {1005, R.string.mine_card_status},
            {1006, R.string.mine_info_title},
            {1007, R.string.mine_smalleco_store_setting},
            {1008, R.string.mine_smalleco_statistics},
            {1009, R.string.mine_modify_password_title},
            {1010, R.string.setting_printinfo_txt},
            {1011, R.string.print_launch_set},
            {1012, R.string.setting_about_txt},
            {1013, R.string.mine_connector_title},
            {1014, R.string.text_dpu_link_manager},
    };

    private static CommandMatcher instance;
    public boolean listening;
    public boolean speechEnabled;
    public boolean wakeUp;
    public boolean wakeupEnabled;
    public CommandResolver resolver;
    public Context context;

    public static synchronized CommandMatcher getInstance() {
        if (instance == null) {
            instance = new CommandMatcher();
        }
        return instance;
    }

    /** The screen whose resolver carries out the commands from now on. */
    public void register(CommandResolver resolver, Context context) {
        this.resolver = resolver;
        this.context = context;
    }

    /**
     * The result of the first command whose title the text holds (case ignored), or null when no
     * screen is registered or no title matches.
     */
    public SpeechResult match(String text) {
        if (resolver == null || context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        String spoken = text.toLowerCase(Locale.ROOT);
        for (int[] command : COMMAND_TITLES) {
            String title = context.getString(command[1]).toLowerCase(Locale.ROOT);
            if (!title.isEmpty() && spoken.contains(title)) {
                SpeechResult result = resolver.resolveCommand(command[0]);
                if (result != null) {
                    result.setCmdID(command[0]);
                }
                return result;
            }
        }
        return null;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setSpeechEnabled(boolean speechEnabled) {
        this.speechEnabled = speechEnabled;
    }

    public void setWakeUp(boolean wakeUp) {
        this.wakeUp = wakeUp;
    }

    public void setWakeupEnabled(boolean wakeupEnabled) {
        this.wakeupEnabled = wakeupEnabled;
    }
}
