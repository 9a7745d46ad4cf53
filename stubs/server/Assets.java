// Stand-in server: the files the seed's links point at, drawn from their names (img/* a small PNG, doc/*.pdf a one-page PDF, h5/* a plain page), and the 车学堂 practice page (edu/).
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

class Assets {
    static byte[] get(String path) {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.matches("edu/?")) {
            return PRACTICE.getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("img/")) {
            return png(name);
        }
        if (path.startsWith("doc/")) {
            return pdf(name);
        }
        if (path.startsWith("h5/")) {
            return page(name, "");
        }
        return null;
    }

    /** A plain page under a title. */
    static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The practice of a lesson, opened as edu/#/quize?lessonId=…&lessonName=…&questionIds=…&token=…: its finish
     * reports the practice done (VideoTeaching/Practice/Finish with the page's token) and then calls the app's
     * bridge handler practiceDone.
     */
    private static final String PRACTICE = "<html><head><meta charset=\"utf-8\"><title>章节练习</title></head><body>"
            + "<h3 id=\"title\"></h3><p id=\"count\"></p><button onclick=\"finish()\">完成练习</button><p id=\"said\"></p><script>"
            + "var q = {};"
            + "location.hash.replace(/^#\\/quize\\?/, '').split('&').forEach(function (kv) {"
            + " var i = kv.indexOf('='); q[kv.substring(0, i)] = decodeURIComponent(kv.substring(i + 1)); });"
            + "document.getElementById('title').textContent = q.lessonName;"
            + "document.getElementById('count').textContent = '练习题 ' + q.questionIds.split(',').length + ' 道';"
            + "function finish() {"
            + " var x = new XMLHttpRequest();"
            + " x.open('POST', '../api/v1/VideoTeaching/Practice/Finish?lessonId=' + encodeURIComponent(q.lessonId));"
            + " x.setRequestHeader('AuthToken', q.token);"
            + " x.onload = function () { var r = JSON.parse(x.responseText);"
            + "  if (r.status != 0) { document.getElementById('said').textContent = r.friendlyMessage; return; }"
            + "  WebViewJavascriptBridge.callHandler('practiceDone', {lessonId: q.lessonId}, function () {}); };"
            + " x.send(); }"
            + "</script></body></html>";

    static String type(String path) {
        return path.startsWith("img/") ? "image/png" : path.startsWith("doc/") ? "application/pdf" : "text/html; charset=utf-8";
    }

    /** A 64x64 image in a colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).brighter().getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing the file name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 14 Tf 20 100 Td (" + name.replaceAll("[^A-Za-z0-9._-]", "_") + ") Tj ET";
        String[] objects = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
