package app.speech2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.core.common.prefs.PreferenceHelper;

/** With speech on (the speech edition's switch), the screens open with the speech button blinking in their
 * title, and a tap on it ends in a spoken answer through the platform's TextToSpeech, whose end reaches the
 * synthesis model's dialog on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SpeechStartTest {
    @Test
    public void theSpeechButtonListensAndTheAnswerIsSpoken() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        try {
            prefs.putBoolean("is_enable_speech", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
            assertTrue(((AnimationDrawable) home.littleLaunchView.getDrawable()).isRunning());

            home.littleLaunchView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            assertEquals(home.getString(R.string.speech_recognize_err_msg2), shadowOf(tts).getLastSpokenText());
        } finally {
            prefs.putBoolean("is_enable_speech", false);
            ShadowTextToSpeech.reset();
        }
    }
}
