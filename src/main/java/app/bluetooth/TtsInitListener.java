/*
 * Finishes TtsBridge setup once the engine starts: repeats the Bluetooth step, attaches progress
 * events, then sets ready from the status.
 */
package app.bluetooth;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsBridge bridge;

    public TtsInitListener(TtsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onInit(int status) {
        TtsBridge owner = this.bridge;
        owner.initBluetooth(owner.context);
        TextToSpeech textToSpeech = owner.tts;
        if (textToSpeech != null) {
            // Attached before ready turns true, so the first accepted utterance already reports
            // events.
            textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(owner));
        }

        owner.ready = status == TextToSpeech.SUCCESS ? Boolean.TRUE : Boolean.FALSE;
    }
}
