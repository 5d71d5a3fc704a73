/*
 * Packs several link targets into one href by joining them with a ● separator and unpacks them
 * again with dealHref. It also supplies an empty styled HTML page for message output.
 */
package com.talvetra.mmpaas.utils;

public class HtmlMsgUtil {
    public static String buildHref(String[] href) {
        StringBuilder result = new StringBuilder();
        if (href != null && href.length > 0) {
            for (int i = 0; i < href.length; ++i) {
                // Every item, the last included, is followed by ●, so {"a","b"} gives "a●b●";
                // split then drops the trailing empty entry and returns {"a","b"}.
                result.append(href[i]).append("●");
            }
        }
        return result.toString();
    }

    public static String[] dealHref(String str) {
        if (str != null && !"".equals(str)) {
            return str.split("●");
        } else {
            return null;
        }
    }

    public static String buildHtml(String[] href, String desc) {
        String temp = buildHref(href);
        return "<a href=\"" + temp + "\">" + desc + "</a>";
    }

    public static String buildStyledPage() {
        return "<html> \n" +
                "<head > \n" +
                "<meta charset=\"utf-8\" /> \n" +
                "<style > \n" +
                "body{ font-family:\"楷体\";color:white;font-size:10px;}\n" +
                "a { color: yellow; }\n" +
                "</style> \n" +
                "</head> \n" +
                "<body> \n" +
                "</body> \n" +
                "</html>";
    }
}
