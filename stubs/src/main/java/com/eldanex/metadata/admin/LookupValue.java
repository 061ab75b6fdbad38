/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.io.Serializable;

/** A choice of a list: its id (code) and display value; two with the same id and value are equal. */
public class LookupValue implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof LookupValue && String.valueOf(id).equals(String.valueOf(((LookupValue) o).id))
                && String.valueOf(value).equals(String.valueOf(((LookupValue) o).value));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
