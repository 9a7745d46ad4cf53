// Shared part of the iFlytek stand-ins (SpeechRecognizer, SpeechSynthesizer): the main-thread handler, the kept parameters, init reported on the main thread, and destroy.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

abstract class SpeechSession {
    final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<>();
    boolean destroyed;

    static <S extends SpeechSession> S create(S session, final InitListener initListener) {
        if (initListener != null) {
            session.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return session;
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

    /** Drops the session's pending callbacks. */
    abstract void stop();

    public boolean destroy() {
        stop();
        destroyed = true;
        return true;
    }
}
