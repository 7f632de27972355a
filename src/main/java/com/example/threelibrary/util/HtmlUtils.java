/*
 * Turns HTML markup into plain text with android.text.Html.
 */
package com.example.threelibrary.util;

import android.text.Html;

public class HtmlUtils {

    /**
     * 将 HTML 转换为纯文本：tags are dropped and entities decoded. null gives "".
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        // For example, "<b>a&amp;b</b>" gives "a&b".
        return Html.fromHtml(html).toString();
    }
}
