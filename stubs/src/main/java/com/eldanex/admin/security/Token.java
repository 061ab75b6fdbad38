/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.security;

/** A feature token (FET) name such as WORKFLOW_INBOX_VIEW. */
public class Token {
    private final String name;

    public Token(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
