/*
 * Holds the fixed search entry for a tabular metadata group: along with what the base class keeps,
 * it carries the group's table fields, a list of child fixed search fields, a display name, a map
 * from field key to lookup values and a cascading group list, all read and set through plain
 * accessors. populateValue fills the base value from the request and then has each child field
 * fill its own, so one call refreshes the whole group.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.admin.LookupValue;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Fixed search field for a tabular metadata group, holding the fixed search
 * fields of the group's table fields
 * 
 *
 */
public class TabularFixedSearchField extends FixedSearchField
{
	
	/**
	 * Both lists stay null until set; populateValue tolerates a null child list and then fills
	 * only the base value.
	 */
	List<MetadataTableField> metadataTableFields = null;
	List<FixedSearchField> tabularFieldFixedSearchFields = null;

	

	/**
	 * AddSearchFieldAction matches this name, ignoring case, against the submitted tabular group
	 * name and uses it as the prefix of new child field names, so it must be set before children
	 * can be added.
	 */
	private String dispalyName = null;
	
	private Map<String, LookupValue[]> fieldToLookupValuesMap = null;
	
	public TabularFixedSearchField()
	{
		
	}
	
	private List<String> cascadingGroupList = null;
	
	
	public List<String> getCascadingGroupList() {
		return cascadingGroupList;
	}

	public void setCascadingGroupList(List<String> cascadingGroupList) {
		this.cascadingGroupList = cascadingGroupList;
	}

	public Map<String, LookupValue[]> getFieldToLookupValuesMap() {
		return fieldToLookupValuesMap;
	}

	public void setFieldToLookupValuesMap(
			Map<String, LookupValue[]> fieldToLookupValuesMap) {
		this.fieldToLookupValuesMap = fieldToLookupValuesMap;
	}

	public TabularFixedSearchField(String label)
	{
		super(label);
	}
	
	
	/**
	 * @return the dispalyName
	 */
	public String getDispalyName() {
		return dispalyName;
	}

	/**
	 * @param dispalyName the dispalyName to set
	 */
	public void setDispalyName(String dispalyName) {
		this.dispalyName = dispalyName;
	}

	public List<MetadataTableField> getMetadataTableFields() {
		return metadataTableFields;
	}

	public void setMetadataTableFields(
			List<MetadataTableField> metadataTableFields) {
		this.metadataTableFields = metadataTableFields;
	}

	public List<FixedSearchField> getTabularFieldFixedSearchFields() {
		return tabularFieldFixedSearchFields;
	}

	public void setTabularFieldFixedSearchFields(
			List<FixedSearchField> tabularFieldFixedSearchFields) {
		this.tabularFieldFixedSearchFields = tabularFieldFixedSearchFields;
	}
	

	@Override
	public void populateValue(HttpServletRequest req)
	{
		// The group's own value is filled first, then each child in list order.
		super.populateValue(req);
		
		// Tabular search
		if (tabularFieldFixedSearchFields != null )
		{
			for (FixedSearchField tabularFieldFixedSearchField : tabularFieldFixedSearchFields)
			{
				tabularFieldFixedSearchField.populateValue(req);
			}
		}
			
	}

	
	
}
