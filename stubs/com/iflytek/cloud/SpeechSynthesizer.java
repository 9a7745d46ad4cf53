// Stand-in for the iFlytek MSC SpeechSynthesizer: keeps its parameters; speaking produces no audio and reports completion on the main thread. A destroyed synthesizer refuses to speak (21003).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechSession {

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return create(new SpeechSynthesizer(), initListener);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (destroyed) {
            return 21003;
        }
        stopSpeaking();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    @Override
    void stop() {
        stopSpeaking();
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }
}
