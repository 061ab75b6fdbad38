/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.facet;

/** Counts a number field's values in ranges of a size, from start to end. */
public class FacetNumericRangeFieldRequest extends FacetFieldRequest {
    private Long start;
    private Long end;
    private Long rangeSize;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Long getRangeSize() {
        return rangeSize;
    }

    public void setRangeSize(Long rangeSize) {
        this.rangeSize = rangeSize;
    }
}
