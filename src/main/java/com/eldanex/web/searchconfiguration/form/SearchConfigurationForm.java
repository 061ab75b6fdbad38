package com.eldanex.web.searchconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Form bean carrying the fields of a single search configuration between the page and the action.
 */
public class SearchConfigurationForm extends BaseActionForm
{
   
   private String id = null;
   private String name = null;
   private String description = null;
   private boolean keywordSearchAllowed = false;
   /**
    * The int defaults to 0 when it is never set.
    */
   private int validContext;
   private  String addSearchField = null;
   /**
    * The getter is named getIsCustomConfig, so bean property binding sees this as the property
    * isCustomConfig.
    */
   private  boolean isCustomConfig = false;

   private String tabularGroupName = null;
   /**
    * @return the tabularGroupName
    */
   public String getTabularGroupName()
   {
      return tabularGroupName;
   }

   /**
    * @param tabularGroupName the tabularGroupName to set
    */
   public void setTabularGroupName(String tabularGroupName)
   {
      this.tabularGroupName = tabularGroupName;
   }
   
   /**
    * Null means no facet configuration is chosen; the boxed Long allows this unlike a primitive.
    */
   private Long _facetConfigurationId = null;

   /**
    * @return the isKeywordSearchAllowed
    */
   public boolean isKeywordSearchAllowed()
   {
      return keywordSearchAllowed;
   }

   /**
    * @param isKeywordSearchAllowed the isKeywordSearchAllowed to set
    */
   public void setKeywordSearchAllowed(boolean isKeywordSearchAllowed)
   {
      this.keywordSearchAllowed = isKeywordSearchAllowed;
   }

   /**
    * @return the validContext
    */
   public int getValidContext()
   {
      return validContext;
   }

   /**
    * @param validContext the validContext to set
    */
   public void setValidContext(int validContext)
   {
      this.validContext = validContext;
   }

   /**
    * @return the id
    */
   public String getId()
   {
      return id;
   }

   /**
    * @param id the id to set
    */
   public void setId(String id)
   {
      this.id = id;
   }

   /**
    * @return the name
    */
   public String getName()
   {
      return name;
   }

   /**
    * @param name the name to set
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * @return the description
    */
   public String getDescription()
   {
      return description;
   }

   /**
    * @param description the description to set
    */
   public void setDescription(String description)
   {
      this.description = description;
   }

   public String getAddSearchField()
   {
      return addSearchField;
   }

   public void setAddSearchField(String addSearchField)
   {
      this.addSearchField = addSearchField;
   }

   /**
    * Uses the get prefix on a boolean, matching the isCustomConfig property name that the form
    * binds to.
    */
   public boolean getIsCustomConfig()
   {
      return isCustomConfig;
   }

   public void setIsCustomConfig(boolean isCustomConfig)
   {
      this.isCustomConfig = isCustomConfig;
   }

   public Long getFacetConfigurationId()
   {
      return _facetConfigurationId;
   }

   public void setFacetConfigurationId(Long configurationId)
   {
      _facetConfigurationId = configurationId;
   }
}
