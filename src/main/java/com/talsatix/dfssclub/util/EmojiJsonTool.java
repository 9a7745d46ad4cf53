package com.talsatix.dfssclub.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsatix.dfssclub.model.Emoji;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emoji keyboard's list from the asset emoji.json, a JSON array of {"code": "..."}
 * whose last entry is the delete key.
 */
public class EmojiJsonTool {

    private static final String ASSET = "emoji.json";

    /**
     * A new, changeable list on each call; empty when the asset cannot be read.
     */
    public static List<Emoji> parseEmojiData(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET);
            // Read fully first so that the whole text decodes as UTF-8 at once, with no character
            // split across buffers.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            List<Emoji> list = new Gson().fromJson(out.toString("UTF-8"),
                    new TypeToken<ArrayList<Emoji>>() { }.getType());
            // Gson returns null for empty input, so that case also yields an empty list.
            return list != null ? list : new ArrayList<Emoji>();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
