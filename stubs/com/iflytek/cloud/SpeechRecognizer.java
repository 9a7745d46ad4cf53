// Stand-in for the iFlytek MSC SpeechRecognizer: keeps its parameters; when stopped, a session reports the text set in the system property "stub.speech" as its last result (iat json), or, with none set, error 10118 (no speech), on the main thread. A destroyed recognizer refuses to listen (21003).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechSession {
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return create(new SpeechRecognizer(), initListener);
    }

    public int startListening(final RecognizerListener recognizerListener) {
        if (destroyed) {
            return 21003;
        }
        cancel();
        listener = recognizerListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recognizerListener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    /** The audio is dropped: the stand-in recognises nothing. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return 0;
    }

    public void stopListening() {
        final RecognizerListener stopped = listener;
        listener = null;
        if (stopped != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopped.onEndOfSpeech();
                    String heard = System.getProperty("stub.speech");
                    if (heard == null || heard.isEmpty()) {
                        stopped.onError(new SpeechError(10118, "您好像没有说话哦."));
                    } else {
                        String word = heard.replace("\\", "\\\\").replace("\"", "\\\"");
                        stopped.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"" + word + "\"}]}]}"), true);
                    }
                }
            });
        }
    }

    @Override
    void stop() {
        cancel();
    }

    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
