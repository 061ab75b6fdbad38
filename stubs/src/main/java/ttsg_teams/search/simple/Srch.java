/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A legacy search: keyword, field, category and visual parts (all of which the hits meet), sorting, preferences, saving, filters. */
public class Srch implements Serializable {
    private final SrchSimple srchSimple;
    private final SrchField srchField;
    private final SrchClass srchClass;
    private final SrchVisual srchVisual;
    private final SrchSort[] srchSort;
    private final SrchPref srchPref;
    private SrchSave srchSave;
    private final List<Filter> filters = new ArrayList<Filter>();

    public Srch(SrchSimple srchSimple, SrchField srchField, SrchClass srchClass, SrchVisual srchVisual, SrchSort[] srchSort,
            SrchPref srchPref, SrchSave srchSave) {
        this.srchSimple = srchSimple;
        this.srchField = srchField;
        this.srchClass = srchClass;
        this.srchVisual = srchVisual;
        this.srchSort = srchSort;
        this.srchPref = srchPref;
        this.srchSave = srchSave;
    }

    public SrchSimple getSrchSimple() {
        return srchSimple;
    }

    public SrchField getSrchField() {
        return srchField;
    }

    public SrchClass getSrchClass() {
        return srchClass;
    }

    public SrchVisual getSrchVisual() {
        return srchVisual;
    }

    public SrchSort[] getSrchSort() {
        return srchSort;
    }

    public SrchPref getSrchPref() {
        return srchPref;
    }

    public SrchSave getSrchSave() {
        return srchSave;
    }

    public void setSrchSave(SrchSave srchSave) {
        this.srchSave = srchSave;
    }

    /** The filters the hits also meet. */
    public List<Filter> getFilters() {
        return filters;
    }
}
