/*
 * Handles a request to create a preference template. It first reads the request parameters into
 * fields inherited from SavePreferenceAction, then checks whether a template with that name
 * exists. If it exists, the request goes back to the page in new mode with a templateExist flag.
 * Otherwise the template is saved and looked up again by name to get its id, and the forward
 * switches to edit mode with a reset request. A BaseTeamsException anywhere sends the user back to
 * new mode with its message.
 */
package com.eldanex.web.preference.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.eldanex.web.preference.PreferenceConstants;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckPreferenceAction extends SavePreferenceAction {
    
    private static Log log = LogFactory.getLog(CheckPreferenceAction.class);

    /**
     * The method is synchronized, so on this action instance the name check and the save cannot
     * interleave with another request's check and save.
     */
    @Override
    public synchronized ActionForward execute(
            SecuritySession securitySession,
    		ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
            throws Exception {
		
		log.debug(">>>CheckPreferenceAction");
    	ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
    	request.getSession();
    	
    	try {
			// This must run first because it fills templateName, which both
			// checkPreferenceTemplate and the lookup after saving depend on.
			getParams(request);
			
			boolean exists = checkPreferenceTemplate(securitySession);
			if (exists) {
				setParams(forward);
				// The value "1" tells the target page that the name is taken. The parameters
				// copied by setParams keep the user's entries.
				forward.addParameter(PreferenceConstants.TEMPLATE_EXIST, "1");
				forward.addParameter(PreferenceConstants.REQUEST_PARAM_MODE, PreferenceConstants.REQUEST_PARAM_MODE_NEW);
				
				log.debug("<<<CheckPreferenceAction. Template already exists.");
				return forward;
			} else {
				savePreferenceTemplate(securitySession);
                // The template is looked up by name after saving because the forward needs its
                // generated id. This assumes the save made the template findable under that name.
                UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(templateName, securitySession);
                forward.addParameter(PreferenceConstants.REQUEST_PARAM_PREFERENCE_TEMPLATE_ID, userPreferenceTemplate.getPrefTemplateId().getId());
				forward.addParameter(PreferenceConstants.REQUEST_PARAM_MODE, PreferenceConstants.REQUEST_PARAM_MODE_EDIT);
				// "TRUE" is the exact value DisplayPreferenceTemplateAction checks before clearing
				// the session's selected user groups.
				forward.addParameter(PreferenceConstants.RESET, "TRUE");
				request.setAttribute("infoMsgs", MessageCatalog.TEMPLATE_SAVED);
				log.debug("<<<CheckPreferenceAction.executeAction. Saved template.");
			}
    	} catch (BaseTeamsException tex) {
			// On failure the form parameters are put back and the mode is reset to new, so the
			// user can correct the input. The exception text is shown as errMsgs.
			setParams(forward);
			forward.addParameter(PreferenceConstants.REQUEST_PARAM_MODE, PreferenceConstants.REQUEST_PARAM_MODE_NEW);
    		request.setAttribute("errMsgs", tex.getMessage());
    	}
		
		log.debug("<<<CheckPreferenceAction");
		return forward;
    }
    
    private boolean checkPreferenceTemplate(SecuritySession session) throws BaseTeamsException {
	    	boolean templateExist = false;
	    	// A null result means no template has this name. Any non-null result counts as
	    	// existing.
	    	UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(templateName, session);
	    	if(userPreferenceTemplate != null) {
	    		templateExist = true;
	    	}
    	
    	return templateExist;
    }

}
