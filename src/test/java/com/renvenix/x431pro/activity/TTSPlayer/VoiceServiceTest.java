/*
 * Tests VoiceService through the Messenger returned by onBind. An init message (what 0) carries
 * the client Messenger and a locale. The shadow engine's init listener is then called with SUCCESS
 * by hand, and a play message (what 1) carries a TtsParameter with the word. The test waits for
 * the first reply and checks the engine's language, the spoken text, and a reply of what 30, arg1
 * 0 carrying the word.
 */
package com.renvenix.x431pro.activity.TTSPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;

import app.core.feature.speech.voice.bean.TtsParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.renvenix.x431pro.activity.HomeTilesTest;

@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {

    /** A bound client inits the voice in English, asks for a word; it is spoken and its end reported with the word. */
    @Test
    public void clientWordIsSpokenAndItsEndReported() throws Exception {
        // Only registered locales count as available to the shadow engine. ENGLISH is sent, and
        // the assertion below expects the engine to end on US.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class).create();
        Messenger service = new Messenger(controller.get().onBind(new Intent()));
        final List<Message> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message once handleMessage returns, so a copy is kept
                // instead of the original.
                Message copy = Message.obtain(msg);
                replies.add(copy);
            }
        });
        try {
            Message init = Message.obtain(null, 0);
            // Only the init message carries replyTo. The reply to the later play message still
            // reaches this client, so the service keeps the Messenger given at init.
            init.replyTo = client;
            init.getData().putSerializable("locale", Locale.ENGLISH);
            service.send(init);
            shadowOf(Looper.getMainLooper()).idle();
            // The platform engine reports itself ready.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The shadow engine never calls onInit by itself, so the test reports success to the
            // service.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            shadowOf(Looper.getMainLooper()).idle();

            TtsParameter parameter = new TtsParameter();
            parameter.setAction("tts_play");
            parameter.setWord("check engine");
            Message play = Message.obtain(null, 1);
            play.getData().putSerializable("TTSParameter", parameter);
            service.send(play);

            HomeTilesTest.await(() -> !replies.isEmpty());
            assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
            assertEquals("check engine", shadowOf(tts).getLastSpokenText());
            assertEquals(30, replies.get(0).what);
            assertEquals(0, replies.get(0).arg1);
            assertEquals("check engine", replies.get(0).getData().getString("word"));
        } finally {
            // Destroying the service and resetting the static shadow state keeps engines and
            // languages from leaking into other tests.
            controller.destroy();
            ShadowTextToSpeech.reset();
        }
    }
}
