/*
 * Prepares the page that shows or edits one facet configuration, and only system administrators
 * may use it. It reads a configuration id and a mode from the request and copies the stored
 * configuration's settings into the form. It then collects the metadata fields of every model and
 * keeps those that can serve as facets. It sorts these candidates and the configuration's current
 * facet fields. The results go into request attributes and into session attributes (facetConfigId,
 * fieldIdtoTypeMap, facetFields), so the page and later requests in the same session can read
 * them.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowFacetConfiguratonAction extends BaseAbstractAction
{

	private static final Log log = LogFactory.getLog(ShowFacetConfiguratonAction.class);
	

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		
		log.trace(">>ShowFacetConfiguratonAction");

		// Starts as the success forward; only the permission check below replaces it.
		ActionForward forward = mapping.findForward("success");
		
		//make sure the user is a system admin
		if (!securitySession.isSystemAdministrator())
		{
			//user is not an admin; send them to the failure page
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action."); 

			return forward;
		}
		
		// The cast assumes the mapping gives this action a FacetConfigurationForm; any other form
		// type fails with ClassCastException.
		FacetConfigurationForm facetConfigurationForm = (FacetConfigurationForm)form;
		
		String facetConfigId = request.getParameter("facetConfigId");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		String type = request.getParameter("type");
		
		// Both parameters pass through the cleaner before they are logged, compared or stored as
		// attributes.
		facetConfigId = cleaner.clean(facetConfigId);
		type = cleaner.clean(type);

		log.debug(" Facet Configuration Id -- "+facetConfigId+" Type --- "+type);
		
		// Only an explicit mode other than "view" clears the viewOnly session flag; e.g. type
		// "edit" removes it, while a missing type or "view" leaves whatever flag the session
		// already holds.
		if (type != null && !"view".equals(type))
			request.getSession().removeAttribute("viewOnly");
		
		request.setAttribute("type", type);
		
		// facetConfigId must parse as a long; a missing or non-numeric value makes Long.parseLong
		// throw, which ends the action before any attribute below is set.
		FacetConfiguration facetConfiguration = AssetSearchServices.getInstance().retrieveFacetConfigurationById(new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
		
		// Copies every stored setting into the form, overwriting the form's own defaults, so the
		// page shows the saved values.
		facetConfigurationForm.setId(facetConfiguration.getId().asLong());
		facetConfigurationForm.setName(facetConfiguration.getName());
		facetConfigurationForm.setDescription(facetConfiguration.getDescription());
		facetConfigurationForm.setDefaultFacetsDisplayed(facetConfiguration.getDefaultFacetsDisplayed());
		facetConfigurationForm.setDefaultFacetValuesDisplayed(facetConfiguration.getDefaultFacetValuesDisplayed());
		facetConfigurationForm.setFacetValueLimit(facetConfiguration.getFacetValueLimit());
        facetConfigurationForm.setFacetValueOrder(facetConfiguration.getFacetValueOrder());
        facetConfigurationForm.setMinAssetCount(facetConfiguration.getMinAssetCount());
        facetConfigurationForm.setMinFacetvalues(facetConfiguration.getMinFacetvalues());
        
		MetadataModel[] metadataModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
        
		// Keyed by the field id string, so a field that appears in several models is kept once;
		// when two models share an id, the field from the later model in the array replaces the
		// earlier one.
		Map <String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField> ();
		
		for (MetadataModel metadataModel : metadataModels)
		{
			MetadataField metadataFieldArray [] = metadataModel.getAllMetadataFields();
			
			if (metadataFieldArray != null && metadataFieldArray.length > 0)
			{
				for (MetadataField metadataField : metadataFieldArray)
				{
				metadataFieldsList.put(metadataField.getId().asString(), metadataField);
				}
				
			}
			
		}
        
        // The values come from a HashMap, so this array has no defined order; it is stored
        // unsorted as "metadataFields".
        MetadataField[] metadataFields = metadataFieldsList.values().toArray(new MetadataField[metadataFieldsList.size()] );
        
        List <MetadataField> candidateFacetableFields = null;
        Map<String, String> fieldIdtoTypeMap = new HashMap<String, String> ();
        
        if (metadataFields != null)
        {
        	candidateFacetableFields = new ArrayList<MetadataField>();
        	
        	for (MetadataField metadataField : metadataFields)
        	{
        		// A field is a candidate only if it is enabled, searchable and facetable and its
        		// data type is neither BLOB nor CLOB, compared ignoring case, so "clob" is
        		// excluded too.
        		if (metadataField.isEnabled() && metadataField.isSearchable() && metadataField.isFacetable() && !"BLOB".equalsIgnoreCase(metadataField.getDataType()) && !"CLOB".equalsIgnoreCase(metadataField.getDataType()))
						 candidateFacetableFields.add(metadataField);
        	}
        }
         
        
        List <FacetField> facetFields = new ArrayList<FacetField> ();
        // The configuration's current facet fields come from the helper and are sorted further
        // down before being stored.
        facetFields = FacetConfigurationHelper.getFacetFieldsFromFacetConfig(facetConfiguration, securitySession);
        
        MetadataField [] candidateFacetableFieldsArray = candidateFacetableFields.toArray(new MetadataField [candidateFacetableFields.size()]);
        Arrays.sort(candidateFacetableFieldsArray, new MetadataFieldComparator());
        
        request.setAttribute("facetConfigId",facetConfigId);
        // Also stored in the session, so the id outlives this request.
        request.getSession().setAttribute("facetConfigId",facetConfigId);
        
        request.setAttribute("metadataFields",metadataFields);
        request.setAttribute("candidateMetadataFields",candidateFacetableFieldsArray);
        
        Map<String,String> fieldIdToTypemap = FacetConfigurationHelper.getFieldIdToTypeMap(candidateFacetableFields,request);
        
        // The helper builds this map from the filtered candidates, and it is kept in session scope
        // under fieldIdtoTypeMap.
        request.getSession().setAttribute("fieldIdtoTypeMap",fieldIdToTypemap); 
        
		log.debug("Facet Fields Size -- "+facetFields.size());
		
		// Sorted in place with FacetFieldComparator before the list is stored in the session.
		Collections.sort(facetFields, new FacetFieldComparator());
		
		request.getSession().setAttribute("facetFields",facetFields); 
        
		
		log.trace("<<ShowFacetConfiguratonAction");
		
        return forward;
        
        
        
	}

}
