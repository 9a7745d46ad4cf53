// Shared part of the small-video-record2 config stand-ins: their Buidlers (sic) keep each setting under its name.
package com.mabeijianxi.smallvideorecord2.model;

import java.util.HashMap;
import java.util.Map;

abstract class Settings<B extends Settings<B>> {
    final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    B set(String name, Object value) {
        values.put(name, value);
        return (B) this;
    }
}
