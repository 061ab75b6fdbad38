/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container;

public class ContainerConstants {
    /** The kinds of children of a folder. */
    public enum ChildType { ASSETS }

    /** Filters on the children of a folder. */
    public enum ChildFilter { NONE }
}
