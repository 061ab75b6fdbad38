package com.eldanex.web.system.ui.xml.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Value complex type: the data items that make up a value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Value", propOrder = {
    "data"
})
public class Value {

    // The schema requires Data. The list keeps document order, which fixes the {0}, {1} positions
    // in a property's text pattern.
    @XmlElement(name = "Data", required = true)
    protected List<Data> data;

    // Never returns null. An absent list is created on first access, and callers add to the live
    // list.
    public List<Data> getData() {
        if (data == null) {
            data = new ArrayList<Data>();
        }
        return this.data;
    }

}
