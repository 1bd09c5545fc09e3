package com.sylavel.mobile.utilities;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * Finds web and e-mail links in plain text. Found URLs always carry a scheme (http://, mailto:
 * and so on), so they can be opened as they are.
 */
public class LinkUtils {

    /**
     * Adds a URLSpan over each link. Other spans already on the text are kept.
     */
    public static void addLinks(Spannable text) {
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    /**
     * Returns the text HTML-escaped, with each link as an <a href> element. Line breaks are kept
     * as they are, for display inside a pre element.
     */
    public static String convertLinksToHtml(Spannable text) {
        addLinks(text);
        StringBuilder html = new StringBuilder();
        int end = 0;
        // Linkify adds the spans in text order and without overlaps.
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int linkStart = text.getSpanStart(link);
            int linkEnd = text.getSpanEnd(link);
            html.append(TextUtils.htmlEncode(text.subSequence(end, linkStart).toString()))
                    .append("<a href=\"").append(TextUtils.htmlEncode(link.getURL())).append("\">")
                    .append(TextUtils.htmlEncode(text.subSequence(linkStart, linkEnd).toString()))
                    .append("</a>");
            end = linkEnd;
        }
        html.append(TextUtils.htmlEncode(text.subSequence(end, text.length()).toString()));
        return html.toString();
    }
}
