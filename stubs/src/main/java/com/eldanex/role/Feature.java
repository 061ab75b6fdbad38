/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A function enablement token: a feature a role may be restricted from; custom ones ("Y") are made by users. */
public class Feature implements Serializable {
    private TeamsIdentifier id;
    private String description;
    private String action;
    private String actionDetails;
    private String target;
    private String targetDetails;
    private String customFET = "N";

    public TeamsIdentifier getId() {
        return id;
    }

    public void setId(TeamsIdentifier id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDetails() {
        return actionDetails;
    }

    public void setActionDetails(String actionDetails) {
        this.actionDetails = actionDetails;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetDetails() {
        return targetDetails;
    }

    public void setTargetDetails(String targetDetails) {
        this.targetDetails = targetDetails;
    }

    public String getCustomFET() {
        return customFET;
    }

    public void setCustomFET(String customFET) {
        this.customFET = customFET;
    }
}
