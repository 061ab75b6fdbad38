/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.transformer;

import java.io.Serializable;

/** A step run on the files of an export once they are written (e.g. "E-Mail"), with its arguments. */
public class PostProcessTransformer implements Serializable {
    private final String name;
    private String[] userArgs = new String[0];

    PostProcessTransformer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String[] getUserArgs() {
        return userArgs;
    }

    public void setUserArgs(String[] userArgs) {
        this.userArgs = userArgs;
    }
}
