package com.talsatix.dfssclub.util;

/**
 * Html.fromHtml drops the style of span tags; renaming them to NEW_SPAN hands them to
 * HtmlTagHandler, which applies their colour, size and background.
 */
public class HtmlTagUtil {

    public static final String NEW_SPAN = "newspan";

    /**
     * The html with each span tag renamed to NEW_SPAN; "" for null.
     */
    public static String replaceSpan(String html) {
        if (html == null) {
            return "";
        }
        // The lookahead takes "<span>", "<span class=..>" and "<span/>" but not "<spanish>"; case
        // is ignored.
        return html.replaceAll("(?i)<span(?=[\\s>/])", "<" + NEW_SPAN)
                .replaceAll("(?i)</span\\s*>", "</" + NEW_SPAN + ">");
    }
}
