/*
 * Prepares the general video export page through the helper and then checks what it found. It
 * routes to "error" if init throws or the video count is "0". Otherwise it goes to "success". When
 * the helper has set non-video asset names on the form, each name is added as a global message so
 * the page shows which assets were left out.
 */
package com.eldanex.web.export.video.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.form.VideoExportForm;
import com.eldanex.web.export.video.util.DisplayVideoExportHelper;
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

public class DisplayVideoExportAction extends BaseViewAction {
    
    private static final Log log = LogFactory.getLog (DisplayVideoExportAction.class.getName());
    
    @Override
    public ActionForward execute(SecuritySession secSession, ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        log.debug(">>execute()");
        
        VideoExportForm vidExportForm = (VideoExportForm) actionForm;
        
        // setup the jsp page
        try {
        // Fills the form from the request and session; the count and name checks below read the
        // values this call leaves on the form.
        DisplayVideoExportHelper.init(request, vidExportForm, secSession);
        } catch (Exception e) {
            log.error("Exception occurred initializing the Video Export page: " + e, e);
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add("org.apache.struts.action.ERROR", new ActionMessage("message.export.video.init.error", e.getLocalizedMessage()));
            super.saveErrors(request, actionErrors);
            return actionMapping.findForward("error");
        }
        
        log.debug("execute()<<");
        // A zero count wins over the non-video notice, so a selection of only non-video assets
        // ends on the error page without listing them.
        if (vidExportForm.getVideoCount().equals("0")) {
            log.debug("There are no video assets to export - report error");
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add("org.apache.struts.action.ERROR", new ActionMessage("message.export.video.none.selected"));
            super.saveErrors(request, actionErrors);
            return actionMapping.findForward("error");
        }
        
        // This expects the helper to leave a non-null array; an empty one skips the messages
        // entirely.
        if (vidExportForm.getNonVideoAssetNames().length > 0) {
            log.debug("non-video assets have been filtered and will not be included " +
            		"in the video export request - number: " + vidExportForm.getNonVideoAssetNames().length);
            String [] nonVideoAssetNames = vidExportForm.getNonVideoAssetNames();
            ActionMessages actionMessages = new ActionMessages();
            // One message per name. For example, three filtered assets produce three lines, each
            // naming its asset.
            for (String nonVidName : nonVideoAssetNames) {
            	actionMessages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.export.video.asset.nonvideo", nonVidName));
            }
            // Saved as messages, not errors, so the export still proceeds to the success page.
            super.saveMessages(request, actionMessages);
        }
        return actionMapping.findForward("success");
    }


}
