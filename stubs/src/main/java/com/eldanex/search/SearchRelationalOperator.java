/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A search operator of a data type (a name of the seed's queryOperators), with the number of values it takes. */
public class SearchRelationalOperator implements Serializable {
    private final String name;
    private final String datatype;

    public SearchRelationalOperator(String datatype, String name) {
        this.datatype = datatype;
        this.name = name;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier("ELDANEX.OPERATOR." + datatype + "." + name);
    }

    public String getName() {
        return name;
    }

    public String getDatatype() {
        return datatype;
    }

    /** 0 for the empty, today and last-days operators, 2 for between, else 1. */
    public int getExpectedValueCount() {
        String n = name.toUpperCase();
        if (n.endsWith("EMPTY") || n.contains("TODAY") || n.contains("YESTERDAY") || n.contains(" LAST "))
            return 0;
        return n.contains("BETWEEN") ? 2 : 1;
    }
}
