/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What an export job exports: its name (the job directory), description and elements. */
public class ExportList implements Serializable {
    private final String name;
    private final boolean isPublic;
    private final String description;
    private final String notes;
    private List elementList = new ArrayList();

    public ExportList(String name, boolean isPublic, String description, String notes) {
        this.name = name;
        this.isPublic = isPublic;
        this.description = description;
        this.notes = notes;
    }

    public String getName() { return name; }
    public List getElementList() { return elementList; }
    public void setElementList(List elementList) { this.elementList = elementList; }
}
