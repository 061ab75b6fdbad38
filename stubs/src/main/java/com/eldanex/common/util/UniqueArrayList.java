/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.util;

import java.util.ArrayList;

/** A list that holds each element once: adding one it holds already leaves it unchanged. */
public class UniqueArrayList extends ArrayList<Object> {
    @Override
    public boolean add(Object element) {
        return !contains(element) && super.add(element);
    }
}
