/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.net;

/** Text helpers for pages. */
public class StringUtilities {
    /** The text with the characters that are markup in HTML written as entities. */
    public static String encodeToHtml(String text) {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray())
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        return out.toString();
    }
}
