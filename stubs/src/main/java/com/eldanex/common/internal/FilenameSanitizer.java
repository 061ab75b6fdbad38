/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.internal;

/** Makes an uploaded file's name safe to store: characters other than letters, digits, '.', '-', '_' and space become '_'. */
public class FilenameSanitizer {
    private static final FilenameSanitizer instance = new FilenameSanitizer();

    public static FilenameSanitizer getInstance() {
        return instance;
    }

    public String sanitize(String name) {
        return name == null ? null : name.replaceAll("[^\\p{L}\\p{N}._ -]", "_");
    }
}
