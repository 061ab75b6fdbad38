/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.facet;

import java.util.Date;

/** Counts a date field's values in ranges (a day, a month...), from start to end. */
public class FacetDateRangeFieldRequest extends FacetFieldRequest {
    private Date start;
    private Date end;
    private String rangeSize;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getRangeSize() {
        return rangeSize;
    }

    public void setRangeSize(String rangeSize) {
        this.rangeSize = rangeSize;
    }
}
