/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.xsscleaner;

import java.net.URLDecoder;

import com.eldanex.common.xsscleaner.helper.FilterRule;
import com.eldanex.common.xsscleaner.helper.XssConfigDigester;

/**
 * Cleans request values by the cross-site scripting rules. Unless told to leave them, values with
 * %xx escapes are URL-decoded first, so encoded markup is caught too.
 */
public class XssCleaner {
    private final FilterRule rule;
    private final boolean urlDecodeIgnore;

    public XssCleaner(String configFile) {
        this(read(configFile), false);
    }

    public XssCleaner(FilterRule rule) {
        this(rule, false);
    }

    public XssCleaner(FilterRule rule, boolean urlDecodeIgnore) {
        this.rule = rule;
        this.urlDecodeIgnore = urlDecodeIgnore;
    }

    private static FilterRule read(String configFile) {
        if (configFile != null && new java.io.File(configFile).isFile()) {
            try {
                return new XssConfigDigester(configFile).digest();
            } catch (Exception e) {
                // unreadable file: the default rules apply
            }
        }
        return new FilterRule();
    }

    public String clean(String value) {
        if (value == null)
            return null;
        if (!urlDecodeIgnore && value.matches("(?s).*%[0-9A-Fa-f]{2}.*")) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // not URL encoded after all
            }
        }
        return rule.apply(value);
    }

    public String[] clean(String[] values) {
        if (values == null)
            return null;
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++)
            out[i] = clean(values[i]);
        return out;
    }

    /** Cleans HTML by the default rules. */
    public static String cleanHtmlUsingAntiSamy(String html) {
        return html == null ? null : new FilterRule().apply(html);
    }
}
