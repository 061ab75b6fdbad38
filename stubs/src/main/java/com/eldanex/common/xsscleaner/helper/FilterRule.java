/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.xsscleaner.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The cross-site scripting rules: each pattern found in a value is replaced by its replacement.
 * Without a config file the default rules drop script elements, script URLs and event handler
 * attributes, and escape the angle brackets.
 */
public class FilterRule {
    private final List<Pattern> patterns = new ArrayList<Pattern>();
    private final List<String> replacements = new ArrayList<String>();

    public FilterRule() {
        add("(?is)<script.*?>.*?</script>", "");
        add("(?i)(javascript|vbscript)\\s*:", "");
        add("(?i)\\bon[a-z]+\\s*=", "");
        add("<", "&lt;");
        add(">", "&gt;");
    }

    FilterRule(boolean empty) {
    }

    void add(String regex, String replacement) {
        patterns.add(Pattern.compile(regex));
        replacements.add(replacement);
    }

    public String apply(String value) {
        for (int i = 0; i < patterns.size(); i++)
            value = patterns.get(i).matcher(value).replaceAll(replacements.get(i));
        return value;
    }
}
