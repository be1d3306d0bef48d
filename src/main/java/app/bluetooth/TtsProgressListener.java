/*
 * Turns each utterance callback from the speech engine into a window event named ttsAndroidStart,
 * ttsAndroidProgress, ttsAndroidFinish, ttsAndroidError or ttsAndroidCancel, with the utterance id
 * as its detail, sent through TtsBridge.dispatchJsEvent.
 */
package app.bluetooth;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {

    public final TtsBridge bridge;

    public TtsProgressListener(TtsBridge bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final void onDone(String utteranceId) {
        TtsBridge.dispatchJsEvent(this.bridge, "ttsAndroidFinish", utteranceId);
    }

    @Override
    public final void onError(String utteranceId) {
        TtsBridge.dispatchJsEvent(this.bridge, "ttsAndroidError", utteranceId);
    }

    @Override
    public final void onRangeStart(String utteranceId, int start, int end, int frame) {
        // Fires for each spoken range, but start, end and frame are dropped, so the page receives
        // only the id.
        TtsBridge.dispatchJsEvent(this.bridge, "ttsAndroidProgress", utteranceId);
    }

    @Override
    public final void onStart(String utteranceId) {
        TtsBridge.dispatchJsEvent(this.bridge, "ttsAndroidStart", utteranceId);
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupted) {
        TtsBridge.dispatchJsEvent(this.bridge, "ttsAndroidCancel", utteranceId);
    }
}
