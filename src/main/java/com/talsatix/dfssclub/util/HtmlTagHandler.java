/*
 * Turns the inline style of renamed span tags into Android text spans while Html.fromHtml builds
 * its text. On each opening tag the current text length and the tag's style attribute are pushed.
 * On the matching closing tag both are popped, and each recognised declaration becomes a span over
 * the text written in between. Stacks let nested tags pair correctly, since the inner tag closes
 * and pops first.
 */
package com.talsatix.dfssclub.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Applies the inline style (color, background-color, font-size in px, dp or pt) of one tag, the
 * one HtmlTagUtil renames span tags to. Html hands tag handlers no attributes, so they are read
 * from the parser behind the XMLReader.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Context context;
    /**
     * Start offsets and style strings of open tags, kept in step: each opening pushes one of each,
     * and each closing pops one of each.
     */
    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<String> styles = new ArrayDeque<>();

    public HtmlTagHandler(String tagName, Context context) {
        this.tagName = tagName;
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            starts.push(output.length());
            String style = attribute(xmlReader, "style");
            styles.push(style == null ? "" : style);
            return;
        }
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop();
        String style = styles.pop();
        int end = output.length();
        if (start >= end) {
            return;
        }
        // For the style "color:#f00; font-size:12px" over text at offsets 0 to 2, this adds a red
        // ForegroundColorSpan and an AbsoluteSizeSpan over 0 to 2. Declarations with no colon or
        // an unknown name are skipped, and a value that cannot be parsed gives no span.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = declaration.substring(colon + 1).trim().toLowerCase(Locale.ROOT);
            Object span = null;
            if (name.equals("color")) {
                Integer color = parseColor(value);
                span = color == null ? null : new ForegroundColorSpan(color);
            } else if (name.equals("background-color") || name.equals("background")) {
                Integer color = parseColor(value);
                span = color == null ? null : new BackgroundColorSpan(color);
            } else if (name.equals("font-size")) {
                int px = parseSize(value);
                span = px > 0 ? new AbsoluteSizeSpan(px) : null;
            }
            if (span != null) {
                output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** "#rgb", "#rrggbb", "rgb(r, g, b)" or a colour name; null if not understood. */
    static Integer parseColor(String value) {
        try {
            // This also matches rgba(...), whose fourth part is ignored; a missing parenthesis, a
            // missing part or a non-number throws and ends as null.
            if (value.startsWith("rgb")) {
                String[] parts = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
                return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            // Values were lowercased earlier, so "#ABC" also matches here and becomes "#aabbcc".
            if (value.matches("#[0-9a-f]{3}")) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A CSS size in px (taken as dp), dp or pt, as pixels; 0 if not understood. */
    private int parseSize(String value) {
        // With density 2, "12px" gives 24 pixels and "12pt" gives 12 × 2 × 4/3 = 32.
        float scale = context.getResources().getDisplayMetrics().density;
        if (value.endsWith("pt")) {
            scale = scale * 4 / 3;
        }
        try {
            return Math.round(Float.parseFloat(value.replaceAll("(px|dp|pt)$", "").trim()) * scale);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String attribute(XMLReader xmlReader, String name) {
        try {
            // Reads the parser's private element field and its attribute list by reflection; if
            // either is absent or of another type, the exception yields null and the tag is
            // treated as having an empty style.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return ((Attributes) attsField.get(element)).getValue(name);
        } catch (Exception e) {
            return null;
        }
    }
}
