/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    /** The part of a URL after "?", or null. */
    public static String getQueryString(String url) {
        int i = url.indexOf('?');
        return i < 0 ? null : url.substring(i + 1);
    }

    /** The parameters of a query string, each name with its values. */
    public static Map<String, String[]> parseQueryString(String query) {
        Map<String, List<String>> values = new HashMap<String, List<String>>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!values.containsKey(name))
                values.put(name, new ArrayList<String>());
            values.get(name).add(value);
        }
        Map<String, String[]> out = new HashMap<String, String[]>();
        for (Map.Entry<String, List<String>> e : values.entrySet())
            out.put(e.getKey(), e.getValue().toArray(new String[0]));
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
