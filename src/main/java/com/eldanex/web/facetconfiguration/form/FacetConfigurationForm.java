/*
 * Struts form bean that holds one facet configuration's settings for display and editing. Its
 * numeric settings are Long objects preset to 5 facets, 5 values per facet, a value limit of 100,
 * at least 2 values and at least 1 asset, and the value order starts as "count". The show action
 * overwrites these defaults with the stored configuration. Only the value-order setter checks its
 * input; every other setter stores what it is given, null included.
 */
package com.eldanex.web.facetconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Form holding the properties of a facet configuration.
 */
public class FacetConfigurationForm  extends BaseActionForm
{
	/**
	 * Fixed version id for Java serialization of the form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until the action copies in the stored configuration's id.
	 */
	private Long 					_id             = null;
	private String 					_name           = null;
	private String 					_description    = null;
	private Long 					_defaultFacetsDisplayed = new Long (5);
	private Long 					_defaultFacetValuesDisplayed = new Long (5);
	/**
	 * Has no default and stays null unless setLockingSession is called.
	 */
	private Long					_lockingSession		= null;
	/**
	 * Defaults to "count", one of the only two values its setter accepts.
	 */
	private String                  _facetValueOrder = "count";				// facet value properties
	private Long                    _facetValueLimit = new Long (100);
	private Long                    _minFacetvalues = new Long (2);
	private Long                    _minAssetCount = new Long (1);
	/**
	 * Null until setAddFacetField is called.
	 */
	private String 					_addFacetField = null;
	
	
	public Long getId() 
	{
		return _id;
	}
	public void setId(Long id) 
	{
		this._id = id;
	}
	public String getName() 
	{
		return _name;
	}
	public void setName(String name) 
	{
		this._name = name;
	}
	public String getDescription() 
	{
		return _description;
	}
	public void setDescription(String description) 
	{
		this._description = description;
	}
	/**
	 * @return the defaultFacetsDisplayed
	 */
	public Long getDefaultFacetsDisplayed() 
	{
		return _defaultFacetsDisplayed;
	}
	/**
	 * @param defaultFacetsDisplayed the defaultFacetsDisplayed to set
	 */
	public void setDefaultFacetsDisplayed(Long defaultFacetsDisplayed)
	{
		this._defaultFacetsDisplayed = defaultFacetsDisplayed;
	}
	
	/**
	 * @param defaultFacetValuessDisplayed the defaultFacetValuessDisplayed to set
	 */
	public void setDefaultFacetValuesDisplayed(Long defaultFacetValuessDisplayed) 
	{
		this._defaultFacetValuesDisplayed = defaultFacetValuessDisplayed;
	}

     public String getFacetValueOrder() {
         return _facetValueOrder;
     }

     public void setFacetValueOrder(String simpleFacetValueOrder) {
         // Accepts exactly "count" or "index", case-sensitive; anything else, e.g. "Count", throws
         // IllegalArgumentException and keeps the old value, and a null argument throws
         // NullPointerException from equals.
         if(!simpleFacetValueOrder.equals("count") && !simpleFacetValueOrder.equals("index"))
             throw new IllegalArgumentException("invalid simpleFacetValueOrder = " + simpleFacetValueOrder);
         this._facetValueOrder = simpleFacetValueOrder;
     }

     public Long getFacetValueLimit() {
         return _facetValueLimit;
     }

     public void setFacetValueLimit(Long facetValueLimit) {
         _facetValueLimit = facetValueLimit;
     }

     public Long getMinFacetvalues()
     {
         return _minFacetvalues;
     }

     public void setMinFacetvalues(Long minimumFacetValueCount)
     {
         this._minFacetvalues = minimumFacetValueCount;
     }

 	/**
 	 * @return the minAssetCount
 	 */
 	public Long getMinAssetCount()
 	{
 		return _minAssetCount;
 	}
 	
	/**
	 * @param minimumAssetCountValue the minAssetCount to set
	 */
	public void setMinAssetCount(Long minimumAssetCountValue)
	{
		this._minAssetCount = minimumAssetCountValue;
	}
	/**
	 * @return the defaultFacetValuesDisplayed
	 */
	public Long getDefaultFacetValuesDisplayed() 
	{
		return _defaultFacetValuesDisplayed;
	}
	/**
	 * @return the _lockingSession
	 */
	public Long getLockingSession() 
	{
		return _lockingSession;
	}
	/**
	 * @param lockingSession the _lockingSession to set
	 */
	public void setLockingSession(Long lockingSession) 
	{
		this._lockingSession = lockingSession;
	}
	/**
	 * @return the _addFacetField
	 */
	public String getAddFacetField() 
	{
		return _addFacetField;
	}
	/**
	 * @param addFacetField the _addFacetField to set
	 */
	public void setAddFacetField(String addFacetField)
	{
		this._addFacetField = addFacetField;
	}
	
}
