package com.talsatix.dfssclub.pay.alipay;

/**
 * Reads the answer of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}", where
 * a value may itself hold braces and semicolons. resultStatus 9000 is paid, 8000 is still being
 * confirmed, anything else failed or was cancelled.
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null input leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * Finds key={...} and returns the text inside the braces. For
     * "resultStatus={9000};memo={};result={ok}", start is 14, end is 18, giving "9000".
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            // The leading semicolon makes the key match only at a field boundary.
            start = raw.indexOf(";" + prefix);
            if (start < 0) {
                return null;
            }
            // Also skips the semicolon. For ";result={", start moves 9 past the match.
            start += prefix.length() + 1;
        }
        int end = -1;
        for (String other : KEYS) {
            // The value ends at the first "};" followed by a known key. Searching from start - 1
            // lets an empty "{}" end at start.
            int i = raw.indexOf("};" + other + "={", start - 1);
            if (i >= start && (end < 0 || i < end)) {
                end = i;
            }
        }
        if (end < 0) {
            // The last key's value runs to the final closing brace.
            end = raw.lastIndexOf('}');
        }
        // Null when no closing brace follows the value.
        return end >= start ? raw.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
