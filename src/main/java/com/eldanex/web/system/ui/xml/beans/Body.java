package com.eldanex.web.system.ui.xml.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Body complex type: the rows of a layout, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Body", propOrder = {
    "row"
})
public class Body {

    // Rows stay in document order. The schema requires at least one Row.
    @XmlElement(name = "Row", required = true)
    protected List<Row> row;

    // Never returns null. An absent list is created on first access, and callers add to the live
    // list.
    public List<Row> getRow() {
        if (row == null) {
            row = new ArrayList<Row>();
        }
        return this.row;
    }

}
