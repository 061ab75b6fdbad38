/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.query;

import java.io.Serializable;

import ttsg_teams.admin.security.TSecCtx;

/** A legacy API query: a property condition on one model, how many hits at most (0: all) and the property to sort by. */
public class Query implements Serializable {
    private PropertyCondition condition;
    private int maximumHits;
    private String sortProperty;

    public Query(String name, int type, String description, TSecCtx ctx) {
    }

    public PropertyCondition getPropertyCondition() {
        return condition;
    }

    public void setPropertyCondition(PropertyCondition condition) {
        this.condition = condition;
    }

    public int getMaximumHits() {
        return maximumHits;
    }

    public void setMaximumHits(int maximumHits) {
        this.maximumHits = maximumHits;
    }

    public void sortBy(String modelName, String propertyName) {
        this.sortProperty = propertyName;
    }

    public String getSortProperty() {
        return sortProperty;
    }
}
