/*
 * Struts action that saves the analytics settings posted in AnalyticsDetailsForm. After the same
 * permission check as the display action, it refuses to enable analytics without a host, port and
 * tenant, then writes the reporting configuration. It then turns analytics off for removed
 * metadata fields, turns it on for the remaining selected fields, and saves each event's enabled
 * flag. Unless the permission check or the validation returns early, it ends by removing the form
 * attribute, setting the cleanForm attribute so AnalyticsAction reloads fresh data, and setting
 * the saved info message; this also runs after a caught BaseTeamsException, so the info message
 * then appears next to the error message.
 */
package com.eldanex.web.analytics.action;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.analytics.services.AnalyticsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.analytics.AnalyticsConfigurationConstants;
import com.eldanex.web.analytics.MessageCatalog;
import com.eldanex.web.analytics.form.AnalyticsDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * The class contains the method, for saving the Analytics
 * configuration details and Analytics Events through the analytics services.
 *
 */
public class SaveAnalyticsAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveAnalyticsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception {

		log.trace("<<"+"SaveAnalyticsAction");
		
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		request.getParameter(AnalyticsConfigurationConstants.MODE);
		AnalyticsDetailsForm analyticsDetailsForm = (AnalyticsDetailsForm) form;
		
		try {

			 if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ANALYTICS:MANAGE")) {
	            	forward = new ParameterActionForward(mapping.findForward("failure"));
	            	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	            		return forward;
	            }else{
		Boolean analyticsEnabled = analyticsDetailsForm.isAnalyticsEnabled();
		// Host name and tenant are trimmed only for the check, so whitespace-only values count as
		// empty; a null value would throw NullPointerException here.
		String hostName = analyticsDetailsForm.getCollectorHostName().trim();
		int portNumber = analyticsDetailsForm.getCollectornPort();
		String tenantId = analyticsDetailsForm.getTenantID().trim();
	        // HostName,PortNo, TenantId
	    	if (analyticsEnabled && (hostName.isEmpty() || portNumber == 0 || tenantId.isEmpty())) {
	    		forward.addParameter(AnalyticsConfigurationConstants.PAGE, AnalyticsConfigurationConstants.GENERAL_PAGE);
	    		request.setAttribute("errMsgs",MessageCatalog.REQUIRED_FIELDS);
	    		return forward;
	    	}

			// The untrimmed form values are the ones stored.
			AnalyticsReportingConfiguration updateConfig = new AnalyticsReportingConfiguration();
			updateConfig.setAssetDetailsReport(analyticsDetailsForm.getAssetDetailsreport());
			updateConfig.setDataCollectorHostname(analyticsDetailsForm.getCollectorHostName());
			updateConfig.setDataCollectorPort(analyticsDetailsForm.getCollectornPort());
			updateConfig.setEnabled(analyticsDetailsForm.isAnalyticsEnabled());
			updateConfig.setIhubUrl(analyticsDetailsForm.getiHubUrl());
			updateConfig.setSystemAnalyticsDashboard(analyticsDetailsForm.getSystemAnalyticsdashBoard()); 
			updateConfig.setTenantId(analyticsDetailsForm.getTenantID());
			updateConfig.setCustomMetadataOnly(analyticsDetailsForm.isCustomMetadataOnly());
			updateConfig.setUsageAnalyticsDashboard(analyticsDetailsForm.getUsageAnalyticsDashboard()); 
			AnalyticsServices.getInstance()
					.updateAnalyticsReportingConfiguration(updateConfig, securitySession);
			
			// Each removed field id becomes a MetadataField with analytics false; the list is sent
			// only when analytics is enabled, so field changes made while it is disabled are not
			// saved.
			if(analyticsDetailsForm.getRemoveFields()!= null){
			MetadataField metadataField = null;
			String[] afields = analyticsDetailsForm.getRemoveFields();
			List<MetadataField> analyticsMetadataFields=new ArrayList<MetadataField>();
			TeamsIdentifier analyticsId = null;
			for (int k = 0; k < afields.length; k++) {
				analyticsId = new TeamsIdentifier(afields[k]);
				metadataField =new MetadataField();
				metadataField.setId(analyticsId);
				metadataField.setAnalytics(false);
				analyticsMetadataFields.add(metadataField);

			}
		
		if(analyticsDetailsForm.isAnalyticsEnabled())
			AnalyticsServices.getInstance()
					.updateConfiguredMetadataFields(analyticsMetadataFields, securitySession);
		
		// Blank out removed fields so they are not re-enabled below
		if(analyticsDetailsForm.getAnalyticFields() != null){
			if(analyticsDetailsForm.getRemoveFields()!= null){
		 for( int i = 0; i < analyticsDetailsForm.getRemoveFields().length; i++ ){
		    	  for(int j =0;j <analyticsDetailsForm.getAnalyticFields().length;j++){
		    		  String field1 = analyticsDetailsForm.getRemoveFields()[i];
		    		  String field2= analyticsDetailsForm.getAnalyticFields()[j];
		    		  // Matching ignores case and stops at the first hit per removed id. The
		    		  // form's own array is nulled in place and the next loop skips nulls; for
		    		  // example, analyticFields {A,B,C} with removeFields {b} becomes {A,null,C},
		    		  // and only A and C are saved as enabled.
		    		  if(field2 != null && field2.toString().equalsIgnoreCase(field1)){
		    			  analyticsDetailsForm.getAnalyticFields()[j] = null;
		    			  break;
		    		  }
		    	  }
		      }
			}
		}
		}

			// Sends the remaining selected fields with analytics true, again only when analytics
			// is enabled.
			if (analyticsDetailsForm.getAnalyticFields() != null ) {
				MetadataField metadataField = null;
				String[] afields = analyticsDetailsForm.getAnalyticFields();
				TeamsIdentifier analyticsId = null;
				List<MetadataField> analyticsMetadataFields=new ArrayList<MetadataField>();
					for (int k = 0; k < afields.length; k++) {
						if(afields[k]!=null){
						analyticsId = new TeamsIdentifier (afields[k]);
						metadataField =new MetadataField();
						metadataField.setId(analyticsId);
						metadataField.setAnalytics(true);
						analyticsMetadataFields.add(metadataField);
						}
					}
		
		 if(analyticsDetailsForm.isAnalyticsEnabled())
			AnalyticsServices.getInstance()
					.updateConfiguredMetadataFields(analyticsMetadataFields, securitySession);
			}
			String[] eventIds = analyticsDetailsForm.getEventId();
			String[] eventNames = analyticsDetailsForm.getEventName();
			boolean[] eventEnabled = analyticsDetailsForm.getPropertyEnabled();
		
			// All three arrays must be posted. eventNames drives the loop, and ids and flags are
			// read at the same index, so they are treated as parallel; a shorter ids or flags
			// array throws ArrayIndexOutOfBoundsException.
			if ( (eventIds) != null && (eventNames) != null && (eventEnabled) != null) {
			
				// Ids are converted to TeamsIdentifier first so the loop below can pair them by
				// position.
				TeamsIdentifier[] eventsId = new TeamsIdentifier[eventIds.length];
				int j = 0;
				for (String eventId : eventIds) {
					eventsId[j++] = new TeamsIdentifier(eventId);
				}

				AnalyticsEvent events = null;
				List<AnalyticsEvent> lists = new ArrayList<AnalyticsEvent>();
				
				for (int i = 0; i < eventNames.length; i++) {
					events = new AnalyticsEvent();
					events.setEventName(eventNames[i]);
					events.setEnabled(eventEnabled[i]);
					events.setEventId(eventsId[i]);
					lists.add(events);
				}
				AnalyticsServices.getInstance().updateConfiguredEvents(lists,	securitySession);

			}
			}
		} catch (BaseTeamsException e) {
			log.error("Error while saving the analytics configuration details and analytics events"+ e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}
		log.trace(">>"+"SaveAnalyticsAction");
		
		// Runs both after a successful save and after a caught service error.
		request.removeAttribute("analyticsDetailsForm");
		// Marks the next AnalyticsAction request as a fresh entry, which clears the form and
		// reloads configuration and events from the services.
		request.setAttribute(AnalyticsConfigurationConstants.CLEAN_FORM, "cleanForm");
		
		request.setAttribute("infoMsgs", MessageCatalog.INFO_MSG);
		return forward;
	}
}
