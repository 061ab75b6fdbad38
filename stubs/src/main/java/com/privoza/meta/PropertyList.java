/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** The properties of a model, in the model's order. */
public class PropertyList implements Serializable {
    private final Vector properties = new Vector();

    public void addProperty(Property property) {
        properties.addElement(property);
    }

    public Enumeration getEnumeration() {
        return properties.elements();
    }

    /** The property with this name, or null. */
    public Property getProperty(String name) {
        for (int i = 0; i < properties.size(); i++)
            if (((Property) properties.elementAt(i)).getName().equals(name))
                return (Property) properties.elementAt(i);
        return null;
    }
}
