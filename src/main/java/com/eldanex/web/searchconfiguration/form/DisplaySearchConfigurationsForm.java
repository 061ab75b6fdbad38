/*
 * Holds the list of search configurations for a page to display, starting with an empty list so a
 * read before any set gets no entries instead of null.
 */
package com.eldanex.web.searchconfiguration.form;

import com.eldanex.search.SearchConfiguration;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplaySearchConfigurationsForm extends BaseActionForm
{
   /** Class Log */
   private static final Log log = LogFactory.getLog(DisplaySearchConfigurationsForm.class);
   
   /**
    * The shared empty list is immutable, so adding to the list returned by the getter before a set
    * throws UnsupportedOperationException.
    */
   private List<SearchConfiguration> searchConfigurations = Collections.EMPTY_LIST;   

   /**
    * @return  Returns the searchConfigurations.
    */
   public List<SearchConfiguration> getSearchConfigurations()
   {
      return searchConfigurations;
   }

   /**
    * @param searchConfigurations The searchConfigurations to set.
    */
   public void setSearchConfigurations(List<SearchConfiguration> searchConfigurations)
   {
      // Stores the given list itself; a null argument is kept and later returned by the getter.
      this.searchConfigurations = searchConfigurations;
   }
}
