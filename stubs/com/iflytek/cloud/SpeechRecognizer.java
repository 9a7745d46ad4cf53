// Stand-in for the iFlytek MSC SpeechRecognizer: keeps its parameters; when stopped, a session reports the text set in the system property "stub.speech" as its last result (iat json), or, with none set, error 10118 (no speech), on the main thread. A destroyed recognizer refuses to listen (21003).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean destroyed;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter; "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if (value != null) {
            parameters.put(key, value);
        } else if ("params".equals(key)) {
            parameters.clear();
        } else {
            parameters.remove(key);
        }
        return true;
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

    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        destroyed = true;
        return true;
    }
}
