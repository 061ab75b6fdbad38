/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.configurations;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** Which kinds of configuration to export (the export always goes into the server home). */
public class AdminConfigurationsRequest implements Serializable {
    /** The kinds of configuration. */
    public enum CONFIGURATIONS {
        METADATA_EDITOR, CUSTOM_TABLE_EDITOR, DOMAIN_VALUES, FET, ROLES, SECURITY_POLICIES, USER_GROUPS, FOLDER_TYPES,
        BRAND_CONFIGURATIONS, FACET_CONFIGURATIONS, ADV_SEARCH_CONFIGURATIONS, PROPERTY_TEMPLATES, TRANSFROMERS
    }

    private final Set<CONFIGURATIONS> selected = EnumSet.noneOf(CONFIGURATIONS.class);

    public Set<CONFIGURATIONS> getSelected() {
        return selected;
    }

    private void select(CONFIGURATIONS kind, boolean load) {
        if (load)
            selected.add(kind);
        else
            selected.remove(kind);
    }

    public void setLoadMetadataConfigurations(boolean load) {
        select(CONFIGURATIONS.METADATA_EDITOR, load);
    }

    public void setLoadCustomTableEditor(boolean load) {
        select(CONFIGURATIONS.CUSTOM_TABLE_EDITOR, load);
    }

    public void setLoadDomainValues(boolean load) {
        select(CONFIGURATIONS.DOMAIN_VALUES, load);
    }

    public void setLoadFETs(boolean load) {
        select(CONFIGURATIONS.FET, load);
    }

    public void setLoadRoles(boolean load) {
        select(CONFIGURATIONS.ROLES, load);
    }

    public void setLoadSecurityPolicies(boolean load) {
        select(CONFIGURATIONS.SECURITY_POLICIES, load);
    }

    public void setLoadUserGroups(boolean load) {
        select(CONFIGURATIONS.USER_GROUPS, load);
    }

    public void setLoadFolderTypes(boolean load) {
        select(CONFIGURATIONS.FOLDER_TYPES, load);
    }

    public void setLoadBrandings(boolean load) {
        select(CONFIGURATIONS.BRAND_CONFIGURATIONS, load);
    }

    public void setLoadTransformers(boolean load) {
        select(CONFIGURATIONS.TRANSFROMERS, load);
    }

    public void setLoadSearchConfigurations(boolean load) {
        select(CONFIGURATIONS.ADV_SEARCH_CONFIGURATIONS, load);
    }

    public void setLoadFacetConfigurations(boolean load) {
        select(CONFIGURATIONS.FACET_CONFIGURATIONS, load);
    }

    public void setLoadPropertyTemplates(boolean load) {
        select(CONFIGURATIONS.PROPERTY_TEMPLATES, load);
    }

    public void setExportToTeamsHome(boolean exportToTeamsHome) {
    }
}
