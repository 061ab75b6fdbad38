/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** A filter every hit of a search meets, written COLUMN:::operator:::value (e.g. CONTENT_STATE:::is not:::DELETED). */
public class Filter implements Serializable {
    private String column;
    private String operator;
    private String value;

    public Filter() {
    }

    public Filter(String valueString) {
        String[] parts = valueString == null ? new String[0] : valueString.split(":::", -1);
        if (parts.length == 3) {
            column = parts[0].trim();
            operator = parts[1].trim();
            value = parts[2].trim();
        }
    }

    public Filter(String valueString, boolean modelFilter) {
        this(valueString);
    }

    public boolean isValid() {
        return column != null && column.length() > 0 && operator.length() > 0;
    }

    public String getColumn() {
        return column;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    /** Adds the valid filters to a search. */
    public static void applyFilters(Filter[] filters, SearchData searchData) {
        for (int i = 0; filters != null && i < filters.length; i++)
            if (filters[i] != null && filters[i].isValid())
                searchData.getSrch().getFilters().add(filters[i]);
    }
}
