/*
 * Gives page JavaScript text-to-speech: speak parses a JSON options string, picks a voice for the
 * requested locale and speaks, while stop silences the engine. The constructor prepares Bluetooth
 * headset state and then creates the engine. TtsInitListener later sets ready and attaches
 * TtsProgressListener, whose callbacks return to the page through dispatchJsEvent as window
 * CustomEvents. speak refuses to talk until ready is true.
 */
package app.bluetooth;

import shared.PostedRunnable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class TtsBridge {

    /**
     * Builds a script that fires a window CustomEvent with the given name and detail, then posts
     * it to the WebView's UI-thread queue inside a PostedRunnable, so it can be called from the
     * speech engine's callback thread.
     */
    public static void dispatchJsEvent(TtsBridge bridge, String event, String detail) {
        // The detail is quoted as a JS string literal so it cannot break out of the script
        String code = "var event = new CustomEvent('" + event + "',{detail:" + JSONObject.quote(detail) + "});window.dispatchEvent(event);";
        bridge.webView.post(new PostedRunnable(bridge, code, 12, false));
    }

    public final InjectableWebView webView;
    public final Context context;
    public final TextToSpeech tts;
    /**
     * False until TtsInitListener reports a successful engine start; speak returns ERROR while it
     * is false.
     */
    public Boolean ready;
    /**
     * Bonded devices read from the default adapter; null until that read succeeds.
     */
    public Set bondedDevices;
    public BluetoothHeadset headset;

    /** Whether the voice's language and country match a locale such as "en-US", "en_US" or "en" (no country). */
    public static boolean matchesVoice(Voice voice, String externalVoice) {
        // For "en_GB" the parts are ["en","gb"]; for "" the only part is "", which matches only a
        // voice whose language and country are both empty.
        String[] parts = (externalVoice.toLowerCase()).replace('_', '-').split("-");
        return Objects.equals((voice.getLocale().getLanguage()).toLowerCase().trim(), parts[0].trim()) && (voice.getLocale().getCountry()).toLowerCase().trim().equals(parts.length > 1 ? parts[1].trim() : "");
    }

    /**
     * On the constructor's call headset is still null, so only the adapter step runs;
     * TtsInitListener calls this again later. If printing the first failure itself throws, the
     * method returns before the adapter step.
     */
    public final void initBluetooth(Context context) {
        try {
            // Stop voice recognition on the first bonded headset device that accepts it
            if (this.headset != null && this.bondedDevices != null) {
                Iterator iterator = this.bondedDevices.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice) iterator.next();
                    if (device != null && this.headset.stopVoiceRecognition(device)) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception printFailure) {
                printFailure.printStackTrace();
                return;
            }
        }
        try {
            // getDefaultAdapter returns null on a device without Bluetooth; the resulting
            // exception is caught below and leaves bondedDevices unchanged.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bondedDevices = bluetoothAdapter.getBondedDevices();
            bluetoothAdapter.getProfileProxy(context, new HeadsetServiceListener(this, 0), BluetoothProfile.HEADSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context and the Bluetooth state are set before the engine is created, so the engine's init
     * callback finds them in place.
     */
    public TtsBridge(Context context, InjectableWebView webView) {
        super();
        this.ready = false;
        this.webView = webView;
        this.context = context;
        this.initBluetooth(context);
        this.tts = new TextToSpeech(context, new TtsInitListener(this));
    }

    @JavascriptInterface
    public int speak(String external) throws JSONException {
        if (external == null) {
            Log.e("", "ERR_INVALID_OPTIONS");
            return TextToSpeech.ERROR;
        } else {
            JSONObject options = new JSONObject(external);
            if (options.isNull("text")) {
                Log.e("", "ERR_INVALID_OPTIONS");
                return TextToSpeech.ERROR_INVALID_REQUEST;
            } else {
                String text = options.getString("text");
                String locale = options.isNull("locale") ? "" : options.getString("locale");
                float rate = options.isNull("rate") ? 1.0F : ((float) options.getDouble("rate"));
                // A missing "cancel" counts as true, so by default queueMode is 1 and the
                // utterance flushes the queue.
                int queueMode = options.isNull("cancel") ? 1 : (options.getBoolean("cancel") ? 1 : 0);
                // A generated id lies between -9999998 and 9999998, because the remainder keeps
                // the sign of nextInt.
                String utteranceId = options.isNull("utteranceID") ? "" + (new Random()).nextInt() % 9999999 : options.getString("utteranceID");
                TextToSpeech textToSpeech = this.tts;
                int result;
                if (textToSpeech == null) {
                    Log.e("", "ERR_ERROR_INITIALIZING");
                    result = TextToSpeech.ERROR;
                } else if (!this.ready) {
                    Log.e("", "ERR_NOT_INITIALIZED");
                    result = TextToSpeech.ERROR;
                } else {
                    textToSpeech.setSpeechRate(rate);
                    String[] localeParts = locale.replace('_', '-').split("-");
                    // A locale without a country, or no locale, has no country part.
                    String country = localeParts.length > 1 ? localeParts[1] : "";
                    textToSpeech.setLanguage(new Locale(localeParts[0], country));
                    Voice requestedVoice = textToSpeech.getDefaultVoice();
                    // The default voice left by setLanguage is kept if it already matches exactly;
                    // otherwise every voice is scanned.
                    if (!matchesVoice(requestedVoice, locale)) {
                        // Prefer an exact match, then a country match, then a language match, then any voice
                        Set<Voice> availableVoices = textToSpeech.getVoices();
                        Iterator<Voice> iterator = availableVoices.iterator();
                        Voice countryMatch = null;
                        Voice languageMatch = null;
                        Voice firstVoice = null;
                        Voice exactMatch;
                        while (true) {
                            if (!iterator.hasNext()) {
                                exactMatch = null;
                                break;
                            }

                            Voice voice = iterator.next();
                            if (matchesVoice(voice, locale)) {
                                exactMatch = voice;
                                break;
                            }

                            // Both fallbacks keep the last qualifying voice seen, not the first.
                            if (!country.isEmpty() && (voice.getLocale().getCountry()).toLowerCase().contains(country.toLowerCase())) {
                                countryMatch = voice;
                            }

                            // An empty language part matches every voice, since contains("") is
                            // always true.
                            if ((voice.getLocale().getLanguage()).toLowerCase().contains(localeParts[0].toLowerCase())) {
                                languageMatch = voice;
                            }

                            if (firstVoice == null) {
                                firstVoice = voice;
                            }
                        }

                        // With no voices at all, exactMatch is null and control reaches the else
                        // branch, which leaves requestedVoice null, so setVoice is skipped.
                        if (exactMatch == null && availableVoices.size() > 0) {
                            // For "en-GB" with voices en-US and fr-GB but no en-GB, fr-GB wins as
                            // the country match over en-US as the language match.
                            if (countryMatch != null) {
                                requestedVoice = countryMatch;
                            } else if (languageMatch != null) {
                                requestedVoice = languageMatch;
                            } else {
                                requestedVoice = firstVoice;
                            }
                        } else {
                            requestedVoice = exactMatch;
                        }
                    }

                    if (requestedVoice != null) {
                        textToSpeech.setVoice(requestedVoice);
                    }

                    // "cancel" set flushes the queue, otherwise the utterance is queued
                    result = textToSpeech.speak(text, queueMode ^ 1, null, utteranceId);
                }

                return result;
            }
        }
    }

    @JavascriptInterface
    public void stop() {
        if (this.tts != null) {
            this.tts.stop();
        }

    }
}
