/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/** A custom database table of the metadata (a metadata, lookup or cascading table): its name and columns. */
@XmlAccessorType(XmlAccessType.FIELD)
public class DatabaseTable {
    @XmlAttribute
    private String name;
    @XmlElement(name = "column")
    private List<Column> columns = new ArrayList<Column>();

    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** A column: name, data type and (for text) length. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Column {
        @XmlAttribute
        private String name;
        @XmlAttribute
        private String type;
        @XmlAttribute
        private Integer length;

        public String getName() {
            return name;
        }
    }
}
