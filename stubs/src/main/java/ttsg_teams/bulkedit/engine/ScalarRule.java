/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** A bulk edit rule for one scalar field (legacy id): set a value, or change the value it has by a function. */
public class ScalarRule implements Serializable {
    private final int fieldId;
    private final String function;
    private final String[] arguments;

    private ScalarRule(int fieldId, String function, String... arguments) {
        this.fieldId = fieldId;
        this.function = function;
        this.arguments = arguments;
    }

    public static ScalarRule set(int fieldId, String value) {
        return new ScalarRule(fieldId, "SET", value);
    }

    public static ScalarRule leftTrim(int fieldId) {
        return new ScalarRule(fieldId, "LTRIM");
    }

    public static ScalarRule rightTrim(int fieldId) {
        return new ScalarRule(fieldId, "RTRIM");
    }

    public static ScalarRule concat(int fieldId, String text) {
        return new ScalarRule(fieldId, "CONCAT", text);
    }

    public static ScalarRule replace(int fieldId, String find, String replacement) {
        return new ScalarRule(fieldId, "REPLACE", find, replacement);
    }

    public static ScalarRule lower(int fieldId) {
        return new ScalarRule(fieldId, "LOWER");
    }

    public static ScalarRule upper(int fieldId) {
        return new ScalarRule(fieldId, "UPPER");
    }

    public static ScalarRule initCap(int fieldId) {
        return new ScalarRule(fieldId, "INITCAP");
    }

    int getFieldId() {
        return fieldId;
    }

    /** The field's new text from its present text (null when it has none). */
    String apply(String text) {
        if ("SET".equals(function))
            return arguments[0];
        if (text == null)
            return null;
        if ("LTRIM".equals(function))
            return text.replaceAll("^\\s+", "");
        if ("RTRIM".equals(function))
            return text.replaceAll("\\s+$", "");
        if ("CONCAT".equals(function))
            return text + arguments[0];
        if ("REPLACE".equals(function))
            return text.replace(arguments[0], arguments[1]);
        if ("LOWER".equals(function))
            return text.toLowerCase();
        if ("UPPER".equals(function))
            return text.toUpperCase();
        StringBuilder words = new StringBuilder(text.toLowerCase());
        for (int i = 0; i < words.length(); i++)
            if (i == 0 || Character.isWhitespace(words.charAt(i - 1)))
                words.setCharAt(i, Character.toUpperCase(words.charAt(i)));
        return words.toString();
    }
}
