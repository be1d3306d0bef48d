/*
 * Drives TtsBridge, which connects a TextToSpeech engine to a web page. speak takes a JSON string
 * with text, locale, rate, cancel and utteranceID, returns an engine-style status code and picks a
 * voice for the locale. When an utterance finishes, the bridge reports it to the page by
 * evaluating JavaScript that dispatches a ttsAndroidFinish event. A custom shadow fixes the
 * engine's default voice to US English so the default-voice rule can be tested.
 */
package app.bluetooth;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** W3: the page's AndroidTTS speak/stop, status codes and the ttsAndroid* events sent back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TtsBridgeTest.SpeechEngine.class)
public class TtsBridgeTest {
    /**
     * This shadow replaces the engine's default voice with a US English one.
     */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        @Implementation
        protected Voice getDefaultVoice() {
            return voice(Locale.US);
        }
    }

    private static Voice voice(Locale locale) {
        // Builds a voice named by its language tag, with normal quality and latency, no network
        // need and no features.
        return new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
    }

    private InjectableWebView page;
    private TtsBridge bridge;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new InjectableWebView(activity);
        activity.setContentView(page);
        bridge = new TtsBridge(activity, page);
    }

    private ShadowTextToSpeech engine() {
        return shadowOf(bridge.tts);
    }

    @Test
    public void speaksWithTheBestVoiceAndReportsProgressToThePage() throws Exception {
        // The engine cannot be used until the init listener reports SUCCESS, so the test fires the
        // listener by hand.
        shadowOf(bridge.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech.addVoice(voice(new Locale("pt", "PT")));
        // With pt-BR requested and voices for pt-PT and es-BR available, es-BR is expected: the
        // country matches even though the language does not.
        ShadowTextToSpeech.addVoice(voice(new Locale("es", "BR")));
        assertEquals(TextToSpeech.SUCCESS, bridge.speak("{\"text\":\"Ol\u00e1\",\"locale\":\"pt-BR\",\"rate\":1.5,\"cancel\":false,\"utteranceID\":\"u1\"}"));
        assertEquals("Ol\u00e1", engine().getLastSpokenText());
        // When cancel is false, speech is queued behind earlier speech; when cancel is true or
        // missing, the queue is flushed, as the next test shows.
        assertEquals(TextToSpeech.QUEUE_ADD, engine().getQueueMode());
        assertEquals(new Locale("es", "BR"), engine().getCurrentVoice().getLocale());

        engine().getUtteranceProgressListener().onDone("u1");
        // The JavaScript is evaluated through the main looper, so the looper is idled before the
        // page is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("var event = new CustomEvent('ttsAndroidFinish',{detail:\"u1\"});window.dispatchEvent(event);",
                shadowOf(page).getLastEvaluatedJavascript());
        bridge.stop();
        assertTrue(engine().isStopped());
    }

    @Test
    public void statusCodesAndVoiceRules() throws Exception {
        String text = "{\"text\":\"Oi\",\"locale\":\"pt_BR\"}";
        // Before init, the result is -1 for valid text and for null input. JSON without text gives
        // -8. A failed init still gives -1.
        assertEquals(-1, bridge.speak(text));
        assertEquals(-1, bridge.speak(null));
        assertEquals(-8, bridge.speak("{\"locale\":\"pt-BR\"}"));
        shadowOf(bridge.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(-1, bridge.speak(text));

        shadowOf(bridge.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech.addVoice(voice(new Locale("es", "BR")));
        // Both es-BR and pt-BR exist, and the exact pt-BR match wins. The underscore form pt_BR is
        // accepted too.
        ShadowTextToSpeech.addVoice(voice(new Locale("pt", "BR")));
        assertEquals(TextToSpeech.SUCCESS, bridge.speak(text));
        assertEquals(new Locale("pt", "BR"), engine().getCurrentVoice().getLocale());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        // a locale without a country takes a voice of its language
        assertEquals(TextToSpeech.SUCCESS, bridge.speak("{\"text\":\"Oi\",\"locale\":\"pt\"}"));
        assertEquals(new Locale("pt", "BR"), engine().getCurrentVoice().getLocale());
        // the default voice is kept when it matches
        bridge.speak("{\"text\":\"Hi\",\"locale\":\"en-us\",\"cancel\":true}");
        assertEquals(Locale.US, engine().getCurrentVoice().getLocale());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
    }
}
