/*
 * Submits a video export request built from the posted form via the helper. Failure and success
 * both return the same "success" forward; they differ only in what is saved on the request. A
 * processing exception saves an error with its text, and a clean run saves a "submitted" message.
 */
package com.eldanex.web.export.video.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.form.VideoExportForm;
import com.eldanex.web.export.video.util.VideoExportHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.view.action.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class VideoExportAction extends BaseViewAction {
    
    private static final Log log = LogFactory.getLog (VideoExportAction.class.getName());
    
    @Override
    public ActionForward execute(SecuritySession secSession, ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        // Tracks whether process threw, so the submitted message is added only when it did not.
        boolean errorFlag = false;
        
        // Built before processing and returned in both cases, so a failed request lands on the
        // same page, which shows the saved error.
        ParameterActionForward forward = new ParameterActionForward(actionMapping.findForward("success"));
        
        log.debug(">>execute()");
        
        log.debug("here we are processing the video export request...");
        try {
            VideoExportHelper.process(secSession, (VideoExportForm)actionForm);
        } catch (Exception e) {
            errorFlag = true;
            log.error("Exception occurred processing video export request: " + e, e);
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add("org.apache.struts.action.ERROR", new ActionMessage("message.export.video.asset.request.exception", e.getLocalizedMessage()));
            super.saveErrors(request, actionErrors);
            
        }
        
        // Exactly one of the error and the success message is saved per request.
        if (!errorFlag) {
            log.debug("video export request was submitted without errors");
            ActionMessages actionMessages = new ActionMessages();
            actionMessages.add("org.apache.struts.action.ACTION_MESSAGE", new ActionMessage("message.export.video.asset.request.submitted"));
            super.saveMessages(request, actionMessages);
        }
        
        log.debug("execute()<<");
        return forward;
    }


}
