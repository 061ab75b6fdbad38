/*
 * Struts form bean that holds the admin's selected configuration ids, one boolean load flag per
 * configuration kind, and an array of uploaded files. setupBooleanFlagsOnSelection turns the
 * selected ids into flags by comparing each id, ignoring case, with the names of the
 * AdminConfigurationsRequest.CONFIGURATIONS constants, so configIds must be set before it is
 * called and the flags read afterwards through the is... getters. Every flag starts false and that
 * method only ever sets flags to true. A form reused across requests therefore keeps flags from
 * earlier selections unless they are cleared through the setters.
 */
package com.eldanex.web.adminconfigurations.form;

import com.eldanex.admin.configurations.AdminConfigurationsRequest;
import com.eldanex.web.struts.BaseActionForm;

import org.apache.struts.upload.FormFile;

public class AdminConfigurationsForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;
	/**
	 * Ids chosen on the screen; when null or empty, setupBooleanFlagsOnSelection leaves every flag
	 * as it is.
	 */
	private String[] configIds;
	private boolean loadCustomTableEditor = false;
	private boolean loadMetadataConfigurations = false;
	private boolean loadDomainValues = false;
	private boolean loadRoles = false;
	private boolean loadFETs = false;
	private boolean loadSecurityPolicies = false;
	private boolean loadUserGroups = false;
	private boolean loadFolderTypes = false;
	private boolean loadBrandings = false;
	private boolean loadSearchConfigurations = false;
	private boolean loadFacetConfigurations = false;
	private boolean loadTransformers = false;
	private boolean loadPropertyTemplates = false;
	/**
	 * Twenty upload slots created with the form; only a getter is shown for it, and it hands out
	 * this same array instance.
	 */
	private FormFile[] importConfigFile = new FormFile[20];
	
	/**
	 * Each id is tested against every constant independently, so "roles" and "ROLES" both set
	 * loadRoles, unknown ids match nothing and are ignored, and duplicate ids just set the same
	 * flag again; a null element in configIds throws NullPointerException on the equalsIgnoreCase
	 * call.
	 */
	public void setupBooleanFlagsOnSelection(){
		if (configIds!=null && configIds.length>0){
			for (String configId : configIds) {
				// Ids must equal the constant's name() text, not any label shown to the user.
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.METADATA_EDITOR.name())){
					this.setLoadMetadataConfigurations(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.CUSTOM_TABLE_EDITOR.name())){
					this.setLoadCustomTableEditor(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.DOMAIN_VALUES.name())){
					this.setLoadDomainValues(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.FET.name())){
					this.setLoadFETs(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.ROLES.name())){
					this.setLoadRoles(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.SECURITY_POLICIES.name())){
					this.setLoadSecurityPolicies(true);
				}
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.USER_GROUPS.name())){
				    this.setLoadUserGroups(true);
				}	
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.FOLDER_TYPES.name())){
					this.setLoadFolderTypes(true);
				}	
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.BRAND_CONFIGURATIONS.name())){
					this.setLoadBrandings(true);
				}		
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.FACET_CONFIGURATIONS.name())){
					this.setLoadFacetConfigurations(true);
				}	
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.ADV_SEARCH_CONFIGURATIONS.name())){
					this.setLoadSearchConfigurations(true);
				}	
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.PROPERTY_TEMPLATES.name())){
					this.setLoadPropertyTemplates(true);
				}
				// An id sets loadTransformers only when it equals the constant name TRANSFROMERS
				// as spelled, ignoring case.
				if (configId.equalsIgnoreCase(AdminConfigurationsRequest.CONFIGURATIONS.TRANSFROMERS.name())){
					this.setLoadTransformers(true);
				}
	
			}
		}
	}
	
	
	public boolean isLoadCustomTableEditor() {
		return loadCustomTableEditor;
	}
	public boolean isLoadMetadataConfigurations() {
		return loadMetadataConfigurations;
	}
	public void setLoadCustomTableEditor(boolean loadCustomTableEditor) {
		this.loadCustomTableEditor = loadCustomTableEditor;
	}
	public void setLoadMetadataConfigurations(boolean loadMetadataConfigurations) {
		this.loadMetadataConfigurations = loadMetadataConfigurations;
	}
	public boolean isLoadDomainValues() {
		return loadDomainValues;
	}
	public void setLoadDomainValues(boolean loadDomainValues) {
		this.loadDomainValues = loadDomainValues;
	}
	public String[] getConfigIds() {
		return configIds;
	}
	public void setConfigIds(String[] configIds) {
		this.configIds = configIds;
	}
	public boolean isLoadRoles() {
		return loadRoles;
	}
	public boolean isLoadFETs() {
		return loadFETs;
	}
	public boolean isLoadSecurityPolicies() {
		return loadSecurityPolicies;
	}
	
	public boolean isLoadUserGroups() {
		return loadUserGroups;
	}
	
	public boolean isLoadFolderTypes() {
		return loadFolderTypes;
	}
	
	public boolean isLoadBrandings() {
		return loadBrandings;
	}
	
	public boolean isLoadSearchConfigurations() {
		return loadSearchConfigurations;
	}
	
	public boolean isLoadFacetConfigurations() {
		return loadFacetConfigurations;
	}
	
	public boolean isLoadTransformers() {
		return loadTransformers;
	}
	
	public boolean isLoadPropertyTemplates() {
		return loadPropertyTemplates;
	}
	
	public void setLoadRoles(boolean loadRoles) {
		this.loadRoles = loadRoles;
	}
	
	public void setLoadFETs(boolean loadFETs) {
		this.loadFETs = loadFETs;
	}
	
	public void setLoadSecurityPolicies(boolean loadSecurityPolicies) {
		this.loadSecurityPolicies = loadSecurityPolicies;
	}
	
	public void setLoadUserGroups(boolean loadUserGroups) {
		this.loadUserGroups = loadUserGroups;
	}
	
	public void setLoadFolderTypes(boolean loadFolderTypes) {
		this.loadFolderTypes = loadFolderTypes;
	}
	
	public void setLoadBrandings(boolean loadBrandings) {
		this.loadBrandings = loadBrandings;
	}
	
	public void setLoadSearchConfigurations(boolean loadSearchConfigurations) {
		this.loadSearchConfigurations = loadSearchConfigurations;
	}
	
	public void setLoadFacetConfigurations(boolean loadFacetConfigurations) {
		this.loadFacetConfigurations = loadFacetConfigurations;
	}
	
	public void setLoadTransformers(boolean loadTransformers) {
		this.loadTransformers = loadTransformers;
	}
	
	public void setLoadPropertyTemplates(boolean loadPropertyTemplates) {
		this.loadPropertyTemplates = loadPropertyTemplates;
	}
	/**
	 * Returns the live array, so writes to its elements change the form itself.
	 */
	public FormFile[] getImportConfigFile() {
		return importConfigFile;
	}

}
