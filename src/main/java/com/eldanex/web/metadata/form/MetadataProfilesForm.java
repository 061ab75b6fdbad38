package com.eldanex.web.metadata.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Holds the profile list shown on the page and the ids the user ticked.
 */
public final class MetadataProfilesForm extends BaseActionForm
{
  private static final String [] EMPTY_ARRAY = new String[]{};
  private List metadataProfiles = Collections.EMPTY_LIST; // of MetadataProfile
  private String[] selectedMetadataProfileIds;

  public List getMetadataProfiles()
  {
    return this.metadataProfiles;
  }

  public void setMetadataProfiles(List metadataProfiles)
  {
    this.metadataProfiles = metadataProfiles;
  }

  public String[] getSelectedMetadataProfileIds()
  {
    return this.selectedMetadataProfileIds;
  }

  public void setSelectedMetadataProfileIds(String[] selectedMetadataProfileIds)
  {
    this.selectedMetadataProfileIds = selectedMetadataProfileIds;
  }

   /**
   * Reset bean properties to their default state, as needed (especially
   * Checkbox values)
   *
   * @param mapping The mapping used to select this instance
   * @param request The servlet request we are processing
   */
  public void reset(ActionMapping mapping, HttpServletRequest request)
  {
    // Struts calls reset before populating; empty defaults mean that when no checkbox is ticked,
    // the selection is empty instead of keeping the previous ticks.
    this.metadataProfiles = Collections.EMPTY_LIST;
    this.selectedMetadataProfileIds = EMPTY_ARRAY;
  }
}
