package com.talsatix.dfssclub.util;

/**
 * Counts emojis in text. A sequence joined with ZWJ, a flag (two regional indicators), and an
 * emoji with its skin tone or variation selector each count once.
 */
public class EmojiUtil {

    public static int emojiCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        int regional = 0;
        boolean joined = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            // A ZWJ joins the next emoji to the current one, so that emoji is not counted.
            if (cp == 0x200D) {
                joined = true;
                continue;
            }
            // Variation selectors, the keycap mark and skin tones modify the previous character
            // and never count on their own.
            if (cp == 0xFE0F || cp == 0x20E3 || (cp >= 0x1F3FB && cp <= 0x1F3FF)) {
                continue;
            }
            if (cp >= 0x1F1E6 && cp <= 0x1F1FF) {
                // Regional indicators pair into flags, so only the 1st, 3rd and later odd ones in
                // a run count: four in a row count 2.
                if (regional++ % 2 == 0) {
                    count++;
                }
                joined = false;
                continue;
            }
            // Any other character ends a run of regional indicators.
            regional = 0;
            if (isEmoji(cp) && !joined) {
                count++;
            }
            joined = false;
        }
        return count;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B05 && cp <= 0x2B55)
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }
}
